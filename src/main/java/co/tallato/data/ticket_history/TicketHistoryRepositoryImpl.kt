/*
 * Loads ticket history from the remote store only. It picks between a first-page request built
 * from perPage and status and a follow-up request for a next page URL supplied by the caller.
 */
package co.tallato.data.ticket_history

import co.tallato.data.RepositoryImpl
import co.tallato.data.annotation.Local
import co.tallato.data.annotation.Remote
import co.tallato.data.net.manager.NetworkManager
import co.tallato.data.ticket_history.local.TicketHistoryLocalEntityStore
import co.tallato.data.ticket_history.remote.TicketHistoryRemoteEntityStore
import co.tallato.domain.model.common.BMResponse
import co.tallato.domain.repository.TicketHistoryRepository

import javax.inject.Inject

import kotlinx.coroutines.Deferred

class TicketHistoryRepositoryImpl @Inject constructor(
        networkManager: NetworkManager,
        @Remote
        remoteEntityStore: TicketHistoryRemoteEntityStore,
        @Local
        localEntityStore: TicketHistoryLocalEntityStore) :
        RepositoryImpl<TicketHistoryRemoteEntityStore, TicketHistoryLocalEntityStore>(networkManager, remoteEntityStore, localEntityStore),
        TicketHistoryRepository {
    override fun getTicketHistoryAsync(perPage: Int, status: String, nextPageURL: String?): Deferred<BMResponse> {
        // A non-null nextPageURL takes priority, and perPage and status are then ignored. For
        // example, (20, "active", url) fetches url, while (20, "active", null) starts a fresh
        // request with perPage 20 and that status.
        return if (nextPageURL != null)
            remoteStore.getTicketHistoryPaginatedDataAsync(nextPageURL)
        else
            remoteStore.getTicketHistoryAsync(perPage, status)
    }
}
