/*
 * Serves paged receipt history by forwarding each request to the remote entity store and returning
 * its Deferred without awaiting it. The local store goes only to the RepositoryImpl base, and no
 * method here reads it.
 */
package co.tallato.data.purchase_history

import co.tallato.data.RepositoryImpl
import co.tallato.data.annotation.Local
import co.tallato.data.annotation.Remote
import co.tallato.data.net.manager.NetworkManager
import co.tallato.data.purchase_history.local.OrderHistoryLocalEntityStore
import co.tallato.data.purchase_history.remote.OrderHistoryRemoteEntityStore
import co.tallato.domain.model.common.BMResponse
import co.tallato.domain.repository.OrderHistoryRepository
import kotlinx.coroutines.Deferred
import javax.inject.Inject

class OrderHistoryRepositoryImpl @Inject constructor(
    networkManager: NetworkManager,
    @Remote remoteEntityStore: OrderHistoryRemoteEntityStore,
    @Local localEntityStore: OrderHistoryLocalEntityStore) :
    RepositoryImpl<OrderHistoryRemoteEntityStore, OrderHistoryLocalEntityStore>
    (networkManager, remoteEntityStore, localEntityStore),
    OrderHistoryRepository {

    override fun getReceiptsAsync(perPage: Int, pageNo: Int, sortBy: String, order: String)
            : Deferred<BMResponse> {
        // Paging and sort arguments pass through unchanged and in the same order; the caller
        // awaits the Deferred.
        return remoteStore.getReceiptsAsync(perPage, pageNo, sortBy, order)
    }
}
