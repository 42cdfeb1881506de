/*
 * Server-side contract for receipts, fetched one page at a time.
 */
package co.tallato.data.purchase_history.remote

import co.tallato.data.data_store.remote.RemoteEntityStore
import co.tallato.domain.model.common.BMResponse
import kotlinx.coroutines.Deferred

interface OrderHistoryRemoteEntityStore : RemoteEntityStore {
    /**
     * Awaiting the Deferred yields one page as a BMResponse.
     */
    fun getReceiptsAsync(perPage: Int, pageNo: Int, sortBy: String, order: String): Deferred<BMResponse>
}
