/*
 * Repository contract that fetches one page of receipts asynchronously as a BMResponse.
 */
package co.tallato.domain.repository

import co.tallato.domain.model.common.BMResponse

import kotlinx.coroutines.Deferred

interface OrderHistoryRepository : Repository {

    /**
     * The page size, page number, sort field and sort order go through unchanged to the
     * implementation.
     */
    fun getReceiptsAsync(perPage: Int, pageNo: Int, sortBy: String, order: String): Deferred<BMResponse>
}
