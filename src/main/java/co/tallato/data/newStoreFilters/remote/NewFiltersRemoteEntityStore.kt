/*
 * Remote contract for store search. Both suspending calls take the same PostSearch body and differ
 * only in the response model they return.
 */
package co.tallato.data.newStoreFilters.remote

import co.tallato.data.data_store.remote.RemoteEntityStore
import co.tallato.domain.model.common.Response
import co.tallato.domain.model.store.filter.SearchResponseData
import co.tallato.sdk.post_body.PostSearch

interface NewFiltersRemoteEntityStore : RemoteEntityStore {
    suspend fun getStoreFilters(postSearch: PostSearch): Response<SearchResponseData>
    suspend fun searchProducts(postSearch: PostSearch): Response<co.tallato.sdk.model.common.Data>
}
