/*
 * Fetches one page of transactions for a fare medium: execute forwards the id and the page index
 * from TransactionRequestValues to the repository and returns its response as is. Fetching further
 * pages is up to the callers.
 */
package co.tallato.domain.interactor.manage

import co.tallato.domain.interactor.UseCaseV2
import co.tallato.domain.model.common.ErrorHandler
import co.tallato.domain.model.common.Response
import co.tallato.domain.model.fare_medium.TransactionsResponse
import co.tallato.domain.repository.ManageRepository

import javax.inject.Inject

class TransactionsUseCase @Inject constructor(
        val repository: ManageRepository,
        handler: ErrorHandler)
    : UseCaseV2<TransactionRequestValues, TransactionsResponse>(handler) {

    override suspend fun execute(requestValues: TransactionRequestValues): Response<TransactionsResponse> {
        return repository.getTransactionsAsync(requestValues.fareMediaId, requestValues.pageIndex)
    }
}
