/*
 * Requests an OAuth token from the authentication repository by passing a sign-in parameter map,
 * within the UseCaseV2 contract that receives the error handler.
 */
package co.tallato.domain.interactor.authentication

import co.tallato.domain.interactor.UseCase
import co.tallato.domain.interactor.UseCaseV2
import co.tallato.domain.model.authentication.SignInResponse
import co.tallato.domain.model.common.ErrorHandler
import co.tallato.domain.model.common.Response
import co.tallato.domain.repository.AuthenticationRepository

import javax.inject.Inject

class GetOAuthTokenUseCase @Inject constructor(
        val repository: AuthenticationRepository,
        val handler: ErrorHandler

) : UseCaseV2<GetOAuthTokenUseCase.SignInRequestValues, SignInResponse>(handler) {
    /**
     * Forwards only the params map and returns the repository's response as is, which may be null.
     */
    override suspend fun execute(requestValues: SignInRequestValues): Response<SignInResponse>? {
        return repository.getOauthToken(requestValues.params)
    }

    class SignInRequestValues(var params: Map<String, String>) : UseCase.RequestValues
}
