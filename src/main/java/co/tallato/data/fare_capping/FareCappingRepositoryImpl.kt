/*
 * Fetches fare-capping data for the domain layer straight from the remote store, with no network
 * check and no local caching, even though a local store is injected. The network manager and both
 * stores are inherited from RepositoryImpl, and one shared instance is supplied through injection.
 */
package co.tallato.data.fare_capping

import co.tallato.data.RepositoryImpl
import co.tallato.data.annotation.Local
import co.tallato.data.annotation.Remote
import co.tallato.data.fare_capping.local.FareCappingLocalEntityStore
import co.tallato.data.fare_capping.remote.FareCappingRemoteEntityStore
import co.tallato.data.net.manager.NetworkManager
import co.tallato.domain.interactor.fare_capping.FareCappingResponse
import co.tallato.domain.model.common.Response
import co.tallato.domain.repository.FareCappingRepository

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class FareCappingRepositoryImpl @Inject constructor(
    networkManager: NetworkManager,
    @Remote remoteStore: FareCappingRemoteEntityStore,
    @Local localStore: FareCappingLocalEntityStore
) : RepositoryImpl<FareCappingRemoteEntityStore, FareCappingLocalEntityStore>(networkManager, remoteStore, localStore),
    FareCappingRepository
{
    // Returns the remote store's Response unchanged, failures included.
    override suspend fun getFareCapping(): Response<FareCappingResponse> {
        return remoteStore.getFareCapping()
    }
}
