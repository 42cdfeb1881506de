/*
 * Fetches barcode details for one string key from the payments repository, as a suspending
 * UseCaseV2 step.
 */
package co.tallato.domain.interactor.payments

import co.tallato.domain.interactor.UseCaseV2
import co.tallato.domain.model.common.ErrorHandler
import co.tallato.domain.model.common.Response
import co.tallato.domain.model.incomm.IncommBarcodeDetail
import co.tallato.domain.repository.PaymentsRepository

import javax.inject.Inject

class IncommBarcodeDetailUseCase @Inject constructor(
        private val repository: PaymentsRepository,
        errorHandler: ErrorHandler
): UseCaseV2<String, IncommBarcodeDetail>(errorHandler){
    /**
     * The request value is a plain String with no wrapper class. It is forwarded unchanged, and
     * the nullable Response is returned as is.
     */
    override suspend fun execute(requestValues: String): Response<IncommBarcodeDetail>? =
            repository.getIncommBarcodeDetails(requestValues)
}
