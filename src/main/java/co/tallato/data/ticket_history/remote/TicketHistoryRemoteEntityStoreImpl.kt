/*
 * Implements the ticket history remote contract by forwarding each call unchanged to the coroutine
 * API from OvertureRestApiStore. The repository chooses which call to use. This class only returns
 * the resulting Deferred and leaves awaiting, parsing and errors to the caller and the API layer.
 */
package co.tallato.data.ticket_history.remote

import android.app.Application

import co.tallato.data.net.CoroutineOvertureApi
import co.tallato.data.net.OvertureRestApi
import co.tallato.data.net.store.OvertureRestApiStore
import co.tallato.domain.model.common.BMResponse

import javax.inject.Inject

import kotlinx.coroutines.Deferred

class TicketHistoryRemoteEntityStoreImpl @Inject constructor(
        application: Application,
        overtureRestApi: OvertureRestApi,
        coroutineOvertureApi: CoroutineOvertureApi) : OvertureRestApiStore(application, overtureRestApi, coroutineOvertureApi), TicketHistoryRemoteEntityStore {
    override fun getTicketHistoryAsync(perPage: Int, status: String): Deferred<BMResponse> =
            coroutineOvertureApi.getTicketHistoryAsync(perPage, status)

    override fun getTicketHistoryPaginatedDataAsync(nextPageURL: String): Deferred<BMResponse> =
            coroutineOvertureApi.getTicketHistoryPaginatedDataAsync(nextPageURL)
}
