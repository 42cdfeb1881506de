/*
 * Operations on a user's fare media: listing them, reading their contents, changing their state,
 * removing them, transferring them and reading the load configuration. Results come as rx
 * Observables, Deferred values or suspend Responses, depending on the method, so callers need both
 * coroutine and rx handling.
 */
package co.tallato.domain.repository

import androidx.annotation.Nullable
import co.tallato.domain.interactor.fare_medium.TransferBalanceRequestData
import co.tallato.domain.model.common.BMResponse
import co.tallato.domain.model.common.LoadConfig
import co.tallato.domain.model.common.Response
import co.tallato.domain.model.fare_medium.FareMedium
import co.tallato.domain.model.fare_medium.fare_contents.FareMediumContents

import kotlinx.coroutines.Deferred

import rx.Observable

interface FareMediumRepository : Repository {

    fun getFareMediums(): Observable<List<FareMedium>>

    suspend fun removeFareMedium(fareMediumUuid: String): Response<Any>

    @Nullable
    fun getAllVirtualCardsAsync(): Deferred<BMResponse>

    fun getFareMediumContents(fareMediumUuid: String): Observable<FareMediumContents>

    @Nullable
    fun transferVirtualCardAsync(fareMediumId: String): Deferred<BMResponse>

    /**
     * The new state is a raw Int, and this signature does not define which values it may take.
     */
    suspend fun updateFareMediumState(fareMediumUuid: String, newState: Int): Response<Any>

    suspend fun getAutoLoadConfig(): Response<LoadConfig>

    suspend fun transferBalance(transferBalanceRequestData: TransferBalanceRequestData): Response<Unit>

    suspend fun getCachedFareMediumListWithValue(): Response<List<FareMedium>>?
}
