/*
 * Asks the repository to resend the verification email and returns its Response as is; it needs no
 * input, so callers execute it with Unit.
 */
package co.tallato.domain.interactor.authentication

import co.tallato.domain.interactor.UseCaseV2
import co.tallato.domain.model.common.ErrorHandler
import co.tallato.domain.model.common.Response
import co.tallato.domain.repository.AuthenticationRepository

import javax.inject.Inject

class ResendVerificationEmailUseCase @Inject constructor(
  val repository: AuthenticationRepository,
  val handler: ErrorHandler) : UseCaseV2<Unit, Any>(handler) {

  override suspend fun execute(requestValues: Unit): Response<Any> {
    return repository.resentVerificationEmail()
  }
}
