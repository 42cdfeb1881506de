/*
 * Looks up retailer stores near an address by passing the address and radius straight to the
 * payments repository, as a suspending UseCaseV2 step. The injected ErrorHandler goes to the base
 * class.
 */
package co.tallato.domain.interactor.payments

import co.tallato.domain.interactor.UseCaseV2
import co.tallato.domain.model.common.ErrorHandler
import co.tallato.domain.model.common.Response
import co.tallato.domain.model.incomm.IncommStoreListResponse
import co.tallato.domain.repository.PaymentsRepository

import javax.inject.Inject

class GetRetailersWithAddressUseCase @Inject constructor(
        private val repository: PaymentsRepository,
        errorHandler: ErrorHandler
): UseCaseV2<GetRetailersWithAddressUseCaseValue, IncommStoreListResponse>(errorHandler) {
    /**
     * Returns the repository's response unchanged, including null. Address and radius are not
     * checked here.
     */
    override suspend fun execute(requestValues: GetRetailersWithAddressUseCaseValue): Response<IncommStoreListResponse>? =
            repository.getIncommRetailerWithAddress(requestValues.address, requestValues.radius)
}
