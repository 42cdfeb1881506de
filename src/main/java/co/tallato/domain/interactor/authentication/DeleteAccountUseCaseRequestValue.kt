/*
 * Carries the possibly null credit card UUID for an account deletion request.
 */
package co.tallato.domain.interactor.authentication

import co.tallato.domain.interactor.UseCase

class DeleteAccountUseCaseRequestValue(val creditCardUuid: String?) : UseCase.RequestValues
