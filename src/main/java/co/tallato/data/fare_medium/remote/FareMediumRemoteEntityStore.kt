package co.tallato.data.fare_medium.remote

import co.tallato.data.data_store.remote.RemoteEntityStore
import co.tallato.domain.interactor.fare_medium.TransferBalanceRequestData
import co.tallato.domain.model.common.BMResponse
import co.tallato.domain.model.common.LoadConfig
import co.tallato.domain.model.common.Response
import co.tallato.domain.model.fare_medium.FareMedium
import co.tallato.domain.model.fare_medium.fare_contents.FareMediumContents
import kotlinx.coroutines.Deferred
import rx.Observable

/**
 * [FareMediumRemoteEntityStore] to be used for all server manipulation operations provided by the API
 * related to FareMediums.
 */
interface FareMediumRemoteEntityStore : RemoteEntityStore {
    /**
     * Return an [rx.Observable] for all fare media(s).
     *
     * @return an [rx.Observable] for all fare media(s).
     */
    fun getFareMediums(): Observable<List<FareMedium>>

    /**
     * Return an [rx.Observable] for a Fare Medium's contents.
     *
     * @param fareMediumUuid the uuid of the target Fare Medium.
     * @return an [rx.Observable] for a Fare Medium's contents.
     */
    fun getFareMediumContents(fareMediumUuid: String): Observable<FareMediumContents>

    /**
     * Returns all virtual cards
     *
     * @return *Deferred<BMResponse>* The Response object that fetches the List of virtual card information.
     */
    fun getAllVirtualCardsAsync(): Deferred<BMResponse>

    /**
     * Returns a Deferred rather than suspending, so the caller decides when to await the transfer
     * for this fareMediumId.
     */
    fun transferVirtualCardAsync(fareMediumId: String): Deferred<BMResponse>

    /**
     * The suspend calls below return a nullable Response, so callers must handle a null result as
     * well as a response.
     */
    suspend fun getAutoLoadConfig(): Response<LoadConfig>?

    suspend fun updateFareMediumState(fareMediumUuid: String, newState: Int): Response<Any>?

    suspend fun removeFareMedium(fareMediumUuid: String): Response<Any>?

    suspend fun getCachedFareMediumListWithValue(): Response<List<FareMedium>>

    /**
     * A successful transfer carries no payload; only the presence and state of the Response
     * matter.
     */
    suspend fun transferBalance(transferBalanceRequestData: TransferBalanceRequestData): Response<Unit>?
}
