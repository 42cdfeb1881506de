/*
 * Fetches notifications, saves a list of them and marks one as read by id; every call suspends,
 * and every result is nullable.
 */
package co.tallato.domain.repository

import co.tallato.domain.model.common.Response
import co.tallato.domain.model.notification.Notification
import co.tallato.domain.model.notification.NotificationResponse

interface NotificationRepository : Repository {

    suspend fun getNotifications(): Response<NotificationResponse>?

    suspend fun saveNotifications(notifications: List<Notification>): List<Notification>?

    suspend fun markNotificationAsRead(notificationId: String): Response<Boolean>?

}
