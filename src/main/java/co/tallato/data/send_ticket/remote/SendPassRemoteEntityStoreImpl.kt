/*
 * Sends a pass through the coroutine API held by the OvertureRestApiStore base. It returns that
 * API's Deferred directly, and since the method does not suspend, the result exists only once a
 * caller awaits it.
 */
package co.tallato.data.send_ticket.remote

import android.app.Application

import co.tallato.data.net.CoroutineOvertureApi
import co.tallato.data.net.OvertureRestApi
import co.tallato.data.net.store.OvertureRestApiStore
import co.tallato.domain.model.common.BMResponse
import co.tallato.sdk.model.send_pass.SendPassRequest

import javax.inject.Inject

import kotlinx.coroutines.Deferred

class SendPassRemoteEntityStoreImpl @Inject constructor(application: Application, overtureRestApi: OvertureRestApi, coroutineOvertureApi: CoroutineOvertureApi)
    : OvertureRestApiStore(application, overtureRestApi, coroutineOvertureApi), SendPassRemoteEntityStore {

    override fun sendPassAsync(passUuid: String, sendPassRequest: SendPassRequest): Deferred<BMResponse> {
        // The !! asserts that the base class's coroutine API is set. If it is null, a
        // NullPointerException is thrown here and no Deferred is returned.
        return coroutineOvertureApi!!.sendPassAsync(passUuid, sendPassRequest)
    }
}
