/*
 * Serves fare-capping data by delegating to the coroutine-based API client. The Application and
 * both API clients are handed to OvertureRestApiStore, which exposes coroutineOvertureApi to this
 * class.
 */
package co.tallato.data.fare_capping.remote

import android.app.Application

import co.tallato.data.net.CoroutineOvertureApi
import co.tallato.data.net.OvertureRestApi
import co.tallato.data.net.store.OvertureRestApiStore
import co.tallato.domain.interactor.fare_capping.FareCappingResponse
import co.tallato.domain.model.common.Response

import javax.inject.Inject

class FareCappingRemoteEntityStoreImpl @Inject constructor (
    application: Application, overtureRestApi: OvertureRestApi, coroutineOvertureApi: CoroutineOvertureApi
) : OvertureRestApiStore(application, overtureRestApi, coroutineOvertureApi),
    FareCappingRemoteEntityStore
{
    // Suspends until the API call completes and passes its Response through untouched.
    override suspend fun getFareCapping(): Response<FareCappingResponse> {
        return coroutineOvertureApi.getFareCapping()
    }
}
