/*
 * Remote store that sends PostSearch bodies through the coroutine API inherited from
 * OvertureRestApiStore. The filter call goes to postSearch and the product call goes to
 * postProductSearch. Each Response is returned as received, with no caching or retry here.
 */
package co.tallato.data.newStoreFilters.remote

import android.app.Application

import co.tallato.data.net.CoroutineOvertureApi
import co.tallato.data.net.OvertureRestApi
import co.tallato.data.net.store.OvertureRestApiStore
import co.tallato.domain.model.common.Response
import co.tallato.domain.model.store.filter.SearchResponseData
import co.tallato.sdk.post_body.PostSearch

import javax.inject.Inject

class NewFiltersRemoteEntityStoreImpl @Inject constructor(
    application: Application,
    overtureRestApi: OvertureRestApi,
    coroutineOvertureApi: CoroutineOvertureApi
) : OvertureRestApiStore(application, overtureRestApi, coroutineOvertureApi),
    NewFiltersRemoteEntityStore {
    override suspend fun getStoreFilters(postSearch: PostSearch): Response<SearchResponseData> {
        return coroutineOvertureApi.postSearch(postSearch)
    }

    override suspend fun searchProducts(postSearch: PostSearch) = coroutineOvertureApi.postProductSearch(postSearch)
}
