/*
 * Carries the UUID of the order whose receipt ResendReceiptUseCase resends.
 */
package co.tallato.domain.interactor.resend_receipt

import co.tallato.domain.interactor.UseCase

class ResendReceiptUseCaseValue(
        var orderUUID: String
) : UseCase.RequestValues
