/*
 * Requests a password reset by passing a string-only parameter map to the repository and returning
 * its Response; the ErrorHandler goes to the UseCaseV2 base.
 */
package co.tallato.domain.interactor.authentication

import co.tallato.domain.interactor.UseCaseV2
import co.tallato.domain.model.common.ErrorHandler
import co.tallato.domain.model.common.Response
import co.tallato.domain.repository.AuthenticationRepository

import javax.inject.Inject

class ResetPasswordUseCase @Inject constructor(
  val repository: AuthenticationRepository,
  val handler: ErrorHandler)
  : UseCaseV2<ResetPasswordUseCase.ResetPasswordRequestValues, Any>(handler) {


  override suspend fun execute(requestValues: ResetPasswordRequestValues): Response<Any>? {
    return repository.resetPassword(requestValues.params)
  }

  /**
   * Being inner, it is created from an existing use case, as
   * useCase.ResetPasswordRequestValues(map); values must be Strings, unlike registration's Any.
   */
  inner class ResetPasswordRequestValues(var params: Map<String, String>)
}
