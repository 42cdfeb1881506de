/*
 * Sends an app support email by passing the request's parameter map to the native app support
 * repository and returning its Response of BMResponse unchanged.
 */
package co.tallato.domain.interactor.native_app_support

import co.tallato.domain.interactor.UseCaseV2
import co.tallato.domain.model.common.BMResponse
import co.tallato.domain.model.common.ErrorHandler
import co.tallato.domain.model.common.Response
import co.tallato.domain.repository.NativeAppSupportRepository
import javax.inject.Inject

class NativeAppSupportUseCase @Inject constructor(
    val repository: NativeAppSupportRepository,
    handler: ErrorHandler
) : UseCaseV2<NativeAppSupportRequestValues, BMResponse>(handler) {
    /**
     * Nothing is checked here, so an empty map reaches the repository as it is.
     */
    override suspend fun execute(requestValues: NativeAppSupportRequestValues): Response<BMResponse> {
        return repository.sendAppSupportEmailAsync(requestValues.params)
    }
}
