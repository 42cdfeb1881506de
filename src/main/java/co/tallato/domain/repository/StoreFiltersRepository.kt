package co.tallato.domain.repository

import co.tallato.domain.model.common.Response
import co.tallato.domain.model.store.filter.SearchResponseData
import co.tallato.sdk.post_body.PostSearch

interface StoreFiltersRepository : Repository {

    /**
     * Takes a PostSearch and suspends, so call it from a coroutine.
     */
    suspend fun getStoreFilters(postSearch: PostSearch): Response<SearchResponseData>

    /**
     * The products ("ENTITY") the applied filters find, in the data's entityResults.
     */
    suspend fun searchProducts(postSearch: PostSearch): Response<co.tallato.sdk.model.common.Data>

}
