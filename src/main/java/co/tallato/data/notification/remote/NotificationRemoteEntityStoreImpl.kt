/*
 * Fetches notifications over the network by passing the call straight to the coroutine API client,
 * with no caching, mapping or error handling of its own.
 */
package co.tallato.data.notification.remote

import android.app.Application
import co.tallato.data.net.CoroutineOvertureApi
import co.tallato.data.net.OvertureRestApi
import co.tallato.data.net.store.OvertureRestApiStore
import co.tallato.domain.model.common.Response
import co.tallato.domain.model.notification.NotificationResponse
import javax.inject.Inject

/**
 * The injected Application and both API clients go unchanged to the OvertureRestApiStore
 * superclass, and getNotifications then reaches the coroutine client as coroutineOvertureApi.
 */
class NotificationRemoteEntityStoreImpl @Inject constructor(application: Application,
                                                            overtureRestApi: OvertureRestApi,
                                                            api: CoroutineOvertureApi) :
        OvertureRestApiStore(application, overtureRestApi, api),
        NotificationRemoteEntityStore {
    override suspend fun getNotifications(): Response<NotificationResponse> {
        return coroutineOvertureApi.getNotifications()
    }

}
