/*
 * Local notification store. It extends the remote contract, so it also answers getNotifications,
 * and it adds replacing the cached list and flagging one notification as read.
 */
package co.tallato.data.notification.local

import co.tallato.data.data_store.local.LocalEntityStore
import co.tallato.data.notification.remote.NotificationRemoteEntityStore
import co.tallato.domain.model.common.Response
import co.tallato.domain.model.notification.Notification

interface NotificationLocalEntityStore : NotificationRemoteEntityStore, LocalEntityStore {
    suspend fun saveNotifications(notifications: List<Notification>): List<Notification>
    suspend fun markNotificationAsRead(notificationId:String): Response<Boolean>
}
