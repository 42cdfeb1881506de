/*
 * Paged ticket history fetches, taking a page size, a status and an optional next page URL.
 */
package co.tallato.domain.repository

import co.tallato.domain.model.common.BMResponse

import kotlinx.coroutines.Deferred

interface TicketHistoryRepository : Repository {

    fun getTicketHistoryAsync(perPage: Int, status: String, nextPageURL: String?): Deferred<BMResponse>
}
