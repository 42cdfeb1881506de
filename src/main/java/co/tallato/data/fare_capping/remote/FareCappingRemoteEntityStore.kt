/*
 * Declares the single suspend call that a remote fare-capping store must offer, on top of
 * RemoteEntityStore.
 */
package co.tallato.data.fare_capping.remote

import co.tallato.data.data_store.remote.RemoteEntityStore
import co.tallato.domain.interactor.fare_capping.FareCappingResponse
import co.tallato.domain.model.common.Response

interface FareCappingRemoteEntityStore: RemoteEntityStore {
    suspend fun getFareCapping(): Response<FareCappingResponse>
}
