/*
 * Registers a new user by passing the caller's parameter map straight to the repository and
 * returning its Response; the injected ErrorHandler is passed to the UseCaseV2 base.
 */
package co.tallato.domain.interactor.authentication

import co.tallato.domain.interactor.UseCaseV2
import co.tallato.domain.model.common.ErrorHandler
import co.tallato.domain.model.common.Response
import co.tallato.domain.repository.AuthenticationRepository

import javax.inject.Inject

class RegisterNewUserUseCase @Inject constructor(
  val repository: AuthenticationRepository,
  val handler: ErrorHandler)
  : UseCaseV2<RegisterNewUserUseCase.RegisterNewUserRequestValues, Any>(handler) {

  override suspend fun execute(requestValues: RegisterNewUserRequestValues): Response<Any>? {
    return repository.registerNewUser(requestValues.params)
  }

  /**
   * As an inner class it needs a use case instance to be built, for example
   * useCase.RegisterNewUserRequestValues(mapOf("email" to value)).
   */
  inner class RegisterNewUserRequestValues(var params: Map<String, Any>)
}
