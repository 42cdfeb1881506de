/*
 * Backs the app support remote store by forwarding to the coroutine client held by the
 * OvertureRestApiStore base.
 */
package co.tallato.data.native_app_support.remote

import android.app.Application

import co.tallato.data.net.CoroutineOvertureApi
import co.tallato.data.net.OvertureRestApi
import co.tallato.data.net.store.OvertureRestApiStore

import javax.inject.Inject

class NativeAppSupportRemoteEntityStoreImpl @Inject constructor(application: Application,
                                                                overtureRestApi: OvertureRestApi,
                                                                api: CoroutineOvertureApi)
    : OvertureRestApiStore(application, overtureRestApi, api), NativeAppSupportRemoteEntityStore {

    /**
     * The expression body takes its return type from coroutineOvertureApi, and the params map is
     * passed through unchanged.
     */
    override suspend fun sendAppSupportEmailAsync(params: Map<String, String>) = coroutineOvertureApi.sendAppSupportEmailAsync(params)
}
