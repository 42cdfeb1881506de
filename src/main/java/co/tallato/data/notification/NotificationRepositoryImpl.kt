package co.tallato.data.notification

import co.tallato.data.RepositoryImpl
import co.tallato.data.annotation.Local
import co.tallato.data.annotation.Remote
import co.tallato.data.net.manager.NetworkManager
import co.tallato.data.notification.local.NotificationLocalEntityStore
import co.tallato.data.notification.remote.NotificationRemoteEntityStore
import co.tallato.domain.model.common.Response
import co.tallato.domain.model.notification.Notification
import co.tallato.domain.model.notification.NotificationResponse
import co.tallato.domain.repository.NotificationRepository

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class NotificationRepositoryImpl @Inject constructor(
    networkManager: NetworkManager,
    @Remote cloudStore: NotificationRemoteEntityStore,
    @Local localStore: NotificationLocalEntityStore
) : RepositoryImpl<NotificationRemoteEntityStore, NotificationLocalEntityStore>(
    networkManager,
    cloudStore, localStore
),
    NotificationRepository {

    override suspend fun saveNotifications(notifications: List<Notification>): List<Notification> {
        return localStore.saveNotifications(notifications)
    }

    /**
     * Offline, this returns the cached list. Online, it fetches remote data and replaces the cache
     * with it. A null list is saved as empty, which clears the cache. A remote Response with errors
     * is returned as is and leaves the cache untouched.
     */
    override suspend fun getNotifications(): Response<NotificationResponse> {
        val notificationResponse: Response<NotificationResponse>
        if (!networkManager.isNetworkAvailable) {
            notificationResponse = localStore.getNotifications()
        } else {
            val response = remoteStore.getNotifications()
            if (response.errors.isNotEmpty()) return response
            // Saving goes through the local store, so read flags of notifications already cached
            // carry over to the list returned here.
            val notifications = saveNotifications(
                response.data?.notifications?.toMutableList() ?: mutableListOf()
            )
            notificationResponse = Response(data = NotificationResponse(notifications))
        }
        return notificationResponse
    }

    override suspend fun markNotificationAsRead(notificationId: String): Response<Boolean> {
        return localStore.markNotificationAsRead(notificationId)
    }

}
