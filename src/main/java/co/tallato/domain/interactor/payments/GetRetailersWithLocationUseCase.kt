/*
 * Looks up retailer stores near a coordinate pair by forwarding latitude, longitude and radius to
 * the payments repository, as a suspending UseCaseV2 step. The injected ErrorHandler goes to the
 * base class.
 */
package co.tallato.domain.interactor.payments

import co.tallato.domain.interactor.UseCaseV2
import co.tallato.domain.model.common.ErrorHandler
import co.tallato.domain.model.common.Response
import co.tallato.domain.model.incomm.IncommStoreListResponse
import co.tallato.domain.repository.PaymentsRepository

import javax.inject.Inject

class GetRetailersWithLocationUseCase @Inject constructor(
        private val repository: PaymentsRepository,
        errorHandler: ErrorHandler
): UseCaseV2<GetRetailersWithLocationUseCaseValue, IncommStoreListResponse>(errorHandler){
    /**
     * The arguments must keep this order. All three are Doubles, so swapping them would still
     * compile.
     */
    override suspend fun execute(requestValues: GetRetailersWithLocationUseCaseValue): Response<IncommStoreListResponse>? =
            repository.getIncommRetailerWithLocation(requestValues.lattitude, requestValues.logitude,requestValues.radius)
}
