/*
 * Declares the two remote ticket history calls: a first page by size and status, and a later page
 * by its full URL.
 */
package co.tallato.data.ticket_history.remote

import co.tallato.data.data_store.remote.RemoteEntityStore
import co.tallato.domain.model.common.BMResponse

import kotlinx.coroutines.Deferred

interface TicketHistoryRemoteEntityStore : RemoteEntityStore {
    fun getTicketHistoryAsync(perPage: Int, status: String): Deferred<BMResponse>
    fun getTicketHistoryPaginatedDataAsync(nextPageURL: String): Deferred<BMResponse>
}
