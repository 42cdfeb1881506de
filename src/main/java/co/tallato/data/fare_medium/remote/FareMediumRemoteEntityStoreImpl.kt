/*
 * Adapts the Overture REST clients to the fare-medium store contract, using the Rx client
 * (overtureRestApi) and the coroutine client (coroutineOvertureApi) that it passes to and inherits
 * from OvertureRestApiStore. The Observable methods run the store's error-handling transformer
 * first and only then unwrap the response envelope, so the mapping steps only see responses that
 * passed that step. The Deferred and suspend methods hand each call straight to the coroutine
 * client and return its result as is, nullable wherever the client's result is.
 */
package co.tallato.data.fare_medium.remote

import android.app.Application
import android.content.Context
import co.tallato.data.net.CoroutineOvertureApi
import co.tallato.data.net.OvertureRestApi
import co.tallato.data.net.store.OvertureRestApiStore
import co.tallato.domain.interactor.fare_medium.TransferBalanceRequestData
import co.tallato.domain.model.common.BMResponse
import co.tallato.domain.model.common.LoadConfig
import co.tallato.domain.model.common.Response
import co.tallato.domain.model.fare_medium.FareMedium
import co.tallato.domain.model.fare_medium.fare_contents.FareMediumContents
import kotlinx.coroutines.Deferred
import rx.Observable
import javax.inject.Inject

/**
 * [FareMediumRemoteEntityStoreImpl] to be used for all server manipulation operations provided by the API
 * related to FareMediums.
 */
class FareMediumRemoteEntityStoreImpl @Inject constructor(
    application: Application,
    overtureRestApi: OvertureRestApi,
    coroutineOvertureApi: CoroutineOvertureApi
) : OvertureRestApiStore(
    application,
    overtureRestApi,
    coroutineOvertureApi
), FareMediumRemoteEntityStore {

    private val context: Context = application.applicationContext

    /**
     * Return an [rx.Observable] for all fare media(s).
     *
     * @return an [rx.Observable] for all fare media(s).
     */
    override fun getFareMediums(): Observable<List<FareMedium>> {
        // Each response emits the envelope's data.fareMediums list as a single item; the list is
        // not flattened into separate emissions.
        return overtureRestApi.fareMedium
            .compose(errorHandlingTransformer())
            .map { it.data.fareMediums }
    }

    /**
     * Return an [rx.Observable] for a Fare Medium's contents.
     *
     * @param fareMediumUuid the uuid of the target Fare Medium.
     * @return an [rx.Observable] for a Fare Medium's contents.
     */
    override fun getFareMediumContents(fareMediumUuid: String): Observable<FareMediumContents> {
        // The first map strips the top-level container and the second copies storedValue, fares
        // and transferTime into a new FareMediumContents; a null fares value throws
        // NullPointerException inside map, which RxJava delivers to the subscriber's onError.
        return overtureRestApi.getFareMediumContents(fareMediumUuid)
            .compose(errorHandlingTransformer())
            .map { fareMediumContentsTopLevelContainer -> fareMediumContentsTopLevelContainer.data }
            .map {
                FareMediumContents(it.storedValue, it.fares!!, it.transferTime)
            }
    }

    override fun getAllVirtualCardsAsync(): Deferred<BMResponse> {
        return coroutineOvertureApi.getAllVirtualCardsAsync()
    }

    override fun transferVirtualCardAsync(fareMediumId: String): Deferred<BMResponse> {
        return coroutineOvertureApi.transferVirtualCardAsync(fareMediumId, Unit)
    }

    override suspend fun updateFareMediumState(
        fareMediumUuid: String,
        newState: Int
    ): Response<Any>? {
        // The state travels as a string inside a two-key map, so uuid "abc" with newState 3 is
        // sent as {"uuid"="abc", "state"="3"}.
        return coroutineOvertureApi.updateFareMediaState(
            mapOf("uuid" to fareMediumUuid, "state" to newState.toString())
        )
    }

    override suspend fun removeFareMedium(fareMediumUuid: String): Response<Any>? {
       return coroutineOvertureApi.removeFareMedia(fareMediumUuid)
    }

    override suspend fun getCachedFareMediumListWithValue(): Response<List<FareMedium>> {
        // No request is made here; the result is always a Response holding an empty list.
        return Response(data = listOf())
    }

    override suspend fun getAutoLoadConfig(): Response<LoadConfig>? {
        return coroutineOvertureApi.getAutoLoadConfig()
    }

    override suspend fun transferBalance(transferBalanceRequestData: TransferBalanceRequestData): Response<Unit>? {
        return coroutineOvertureApi.transferBalance(transferBalanceRequestData)

    }
}
