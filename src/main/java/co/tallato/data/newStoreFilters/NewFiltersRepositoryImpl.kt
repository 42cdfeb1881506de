/*
 * Repository for store search and filters. Both methods pass the PostSearch body straight to the
 * remote store and return its Response unchanged. The local store and network manager are only
 * handed to RepositoryImpl, and neither method consults them.
 */
package co.tallato.data.newStoreFilters

import co.tallato.data.RepositoryImpl
import co.tallato.data.annotation.Local
import co.tallato.data.annotation.Remote
import co.tallato.data.net.manager.NetworkManager
import co.tallato.data.newStoreFilters.local.NewFiltersLocalEntityStore
import co.tallato.data.newStoreFilters.remote.NewFiltersRemoteEntityStore
import co.tallato.domain.model.common.Response
import co.tallato.domain.model.store.filter.SearchResponseData
import co.tallato.domain.repository.StoreFiltersRepository
import co.tallato.sdk.post_body.PostSearch

import javax.inject.Inject

class NewFiltersRepositoryImpl @Inject constructor(
    networkManager: NetworkManager,
    @Remote remoteEntityStore: NewFiltersRemoteEntityStore,
    @Local localEntityStore: NewFiltersLocalEntityStore
) : RepositoryImpl<NewFiltersRemoteEntityStore, NewFiltersLocalEntityStore>(
    networkManager,
    remoteEntityStore,
    localEntityStore
), StoreFiltersRepository {
    override suspend fun getStoreFilters(postSearch: PostSearch): Response<SearchResponseData> {
        return remoteStore.getStoreFilters(postSearch)
    }

    /**
     * The return type is inferred from the remote store: a Response of the SDK Data model, not
     * SearchResponseData.
     */
    override suspend fun searchProducts(postSearch: PostSearch) = remoteStore.searchProducts(postSearch)
}
