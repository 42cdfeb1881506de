/*
 * Implements the subscription remote contract by passing each call, with its arguments unchanged,
 * to the coroutine API object held by the OvertureRestApiStore base class. Each method returns
 * that API's Deferred directly, so callers await it for the BMResponse. No caching, mapping or
 * error handling happens here.
 */
package co.tallato.data.subscriptions.Remote

import android.app.Application

import co.tallato.data.net.CoroutineOvertureApi
import co.tallato.data.net.OvertureRestApi
import co.tallato.data.net.store.OvertureRestApiStore
import co.tallato.domain.model.common.BMResponse

import com.google.gson.JsonObject

import javax.inject.Inject

import kotlinx.coroutines.Deferred

class SubscriptionsRemoteEntityStoreImpl @Inject constructor(
        application: Application,
        overtureRestApi: OvertureRestApi,
        coroutineOvertureApi: CoroutineOvertureApi) : OvertureRestApiStore(application, overtureRestApi, coroutineOvertureApi), SubscriptionsRemoteEntityStore {
    override fun getSubscriptions(fareMediaId: String?): Deferred<BMResponse> =
            coroutineOvertureApi.getSubscriptionsAsync(fareMediaId)

    override fun cancelSubscriptions(uuid: String, jsonObject: JsonObject): Deferred<BMResponse> =
            coroutineOvertureApi.cancelSubscriptionsAsync(uuid, jsonObject)
}
