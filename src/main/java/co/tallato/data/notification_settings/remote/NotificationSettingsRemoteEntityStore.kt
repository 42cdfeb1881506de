/*
 * Declares the remote operations for notification settings: a suspending read of the current
 * settings, and a suspending update that sends a NotificationSettingTypes value and returns a
 * BMResponse inside Response.
 */
package co.tallato.data.notification_settings.remote

import co.tallato.data.data_store.remote.RemoteEntityStore
import co.tallato.domain.model.common.BMResponse
import co.tallato.domain.model.common.Response
import co.tallato.domain.model.notificationSettings.NotificationSettingTypes
import co.tallato.domain.model.notificationSettings.NotificationSettingsResponse

interface NotificationSettingsRemoteEntityStore : RemoteEntityStore {

    suspend fun getNotificationSettings(): Response<NotificationSettingsResponse>

    suspend fun updateNotificationPermissions(notificationSettingTypes: NotificationSettingTypes): Response<BMResponse>

}
