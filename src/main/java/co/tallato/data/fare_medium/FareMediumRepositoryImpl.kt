/*
 * Provides fare media and their contents, choosing between the remote and local stores by checking
 * network availability once, when the stream is built. Online results are written to the local
 * store, and subscribers receive what the save emits, so the offline path reads back the last API
 * data. Virtual-card, state, removal, auto-load and transfer calls go only to the remote store,
 * while the valued list comes only from the local cache.
 */
package co.tallato.data.fare_medium

import co.tallato.data.RepositoryImpl
import co.tallato.data.annotation.Local
import co.tallato.data.annotation.Remote
import co.tallato.data.fare_medium.local.FareMediumLocalEntityStore
import co.tallato.data.fare_medium.remote.FareMediumRemoteEntityStore
import co.tallato.data.net.manager.NetworkManager
import co.tallato.domain.interactor.fare_medium.TransferBalanceRequestData
import co.tallato.domain.model.common.BMResponse
import co.tallato.domain.model.common.LoadConfig
import co.tallato.domain.model.common.Response
import co.tallato.domain.model.fare_medium.FareMedium
import co.tallato.domain.model.fare_medium.fare_contents.FareMediumContents
import co.tallato.domain.repository.FareMediumRepository

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.Deferred

import rx.Observable

import timber.log.Timber

@Singleton
class FareMediumRepositoryImpl @Inject constructor(
    networkManager: NetworkManager,
    @Remote remoteStore: FareMediumRemoteEntityStore,
    @Local localStore: FareMediumLocalEntityStore
) : RepositoryImpl<FareMediumRemoteEntityStore, FareMediumLocalEntityStore>(networkManager, remoteStore, localStore),
    FareMediumRepository {

    /**
     * Wraps the local save so that the online list path emits what the store returns after
     * writing, rather than the raw API list.
     */
    private fun saveFareMediums(fareMediums: List<FareMedium>): Observable<List<FareMedium>> {
        return localStore.saveFareMediums(fareMediums)
    }

    override fun getFareMediums(): Observable<List<FareMedium>> {
        // The check runs when this method is called, not on subscription, so a stream built while
        // offline stays local even if the network comes back.
        return if (networkManager.isNetworkAvailable) {
            remoteStore.getFareMediums()
                .doOnNext { fareMedia ->
                    Timber.d("FareMedium from API: %d", fareMedia.size)
                }
                .flatMap { fareMediums ->
                    saveFareMediums(fareMediums)
                }
        } else {
            localStore.getFareMediums()
                .doOnNext { fareMedia ->
                    Timber.d("FareMedium from Local: %d", fareMedia.size)
                }
        }
    }

    override fun getFareMediumContents(fareMediumUuid: String): Observable<FareMediumContents> {
        return if (networkManager.isNetworkAvailable) {
            // The log prints the contents from the API, but downstream receives the value emitted
            // by saveFareMediumContents for this uuid.
            remoteStore.getFareMediumContents(fareMediumUuid)
                .flatMap { contents ->
                    localStore.saveFareMediumContents(fareMediumUuid, contents)
                        .doOnNext {
                            Timber.d(
                                "FareMediumContents after saving from API: %s",
                                contents.toString()
                            )
                        }
                }
        } else {
            localStore.getFareMediumContents(fareMediumUuid)
                .doOnNext {
                    Timber.d("FareMediumContents after saving from storage: %s", it.toString())
                }
        }
    }

    override fun getAllVirtualCardsAsync(): Deferred<BMResponse> {
        return remoteStore.getAllVirtualCardsAsync()
    }

    override fun transferVirtualCardAsync(fareMediumId: String): Deferred<BMResponse> {
        return remoteStore.transferVirtualCardAsync(fareMediumId)
    }

    /**
     * The !! turns a null result from the remote store into a NullPointerException; the same holds
     * for removal, auto-load config and balance transfer below.
     */
    override suspend fun updateFareMediumState(fareMediumUuid: String, newState: Int): Response<Any> =
        remoteStore.updateFareMediumState(fareMediumUuid, newState)!!

    override suspend fun removeFareMedium(fareMediumUuid: String): Response<Any> =
        remoteStore.removeFareMedium(fareMediumUuid)!!

    /**
     * Reads only the local cache, with no network check, so it works offline but may be stale.
     */
    override suspend fun getCachedFareMediumListWithValue(): Response<List<FareMedium>> =
        localStore.getCachedFareMediumListWithValue()

    override suspend fun getAutoLoadConfig(): Response<LoadConfig> =
        remoteStore.getAutoLoadConfig()!!

    override suspend fun transferBalance(transferBalanceRequestData: TransferBalanceRequestData): Response<Unit> =
        remoteStore.transferBalance(transferBalanceRequestData)!!

}
