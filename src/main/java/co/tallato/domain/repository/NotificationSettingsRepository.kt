/*
 * Reads the user's notification settings and updates permissions from a NotificationSettingTypes
 * value, both as suspend calls returning Response.
 */
package co.tallato.domain.repository

import co.tallato.domain.model.common.BMResponse
import co.tallato.domain.model.common.Response
import co.tallato.domain.model.notificationSettings.NotificationSettingTypes
import co.tallato.domain.model.notificationSettings.NotificationSettingsResponse

interface NotificationSettingsRepository : Repository {

    suspend fun getNotificationsSettings(): Response<NotificationSettingsResponse>

    /**
     * The update result wraps a BMResponse inside a Response.
     */
    suspend fun updateNotificationPermissions(notificationSettingTypes: NotificationSettingTypes): Response<BMResponse>
}
