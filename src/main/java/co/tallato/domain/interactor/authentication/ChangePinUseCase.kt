/*
 * Changes the user's PIN by forwarding a ChangePinRequest to the authentication repository, within
 * the UseCaseV2 contract that receives the error handler.
 */
package co.tallato.domain.interactor.authentication

import co.tallato.domain.interactor.UseCaseV2
import co.tallato.domain.model.authentication.ChangePinData
import co.tallato.domain.model.common.BmErrorHandler
import co.tallato.domain.model.common.Response
import co.tallato.domain.repository.AuthenticationRepository

import javax.inject.Inject

class ChangePinUseCase @Inject constructor(
        private val authenticationRepository: AuthenticationRepository,
        errorHandler: BmErrorHandler
) : UseCaseV2<ChangePinRequest, ChangePinData>(errorHandler) {
    /**
     * Returns the repository's response unchanged, which may be null.
     */
    override suspend fun execute(requestValues: ChangePinRequest): Response<ChangePinData>? {
        return authenticationRepository.changePin(requestValues)
    }
}
