/*
 * Declares the remote source of notifications: one suspending fetch that returns the whole
 * notification response wrapped in Response.
 */
package co.tallato.data.notification.remote

import co.tallato.data.data_store.remote.RemoteEntityStore
import co.tallato.domain.model.common.Response
import co.tallato.domain.model.notification.NotificationResponse

interface NotificationRemoteEntityStore : RemoteEntityStore {

    suspend fun getNotifications(): Response<NotificationResponse>

}
