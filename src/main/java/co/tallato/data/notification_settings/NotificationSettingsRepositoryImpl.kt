/*
 * Gives the domain layer notification settings by forwarding both the read and the permission
 * update to the remote store and returning its Response unchanged. Neither method reads or writes
 * the local store. Results and thrown errors come straight from the remote side.
 */
package co.tallato.data.notification_settings

import co.tallato.data.RepositoryImpl
import co.tallato.data.annotation.Local
import co.tallato.data.annotation.Remote
import co.tallato.data.net.manager.NetworkManager
import co.tallato.data.notification_settings.local.NotificationSettingsLocalEntityStore
import co.tallato.data.notification_settings.remote.NotificationSettingsRemoteEntityStore
import co.tallato.domain.model.common.BMResponse
import co.tallato.domain.model.common.Response
import co.tallato.domain.model.notificationSettings.NotificationSettingTypes
import co.tallato.domain.model.notificationSettings.NotificationSettingsResponse
import co.tallato.domain.repository.NotificationSettingsRepository
import javax.inject.Inject

class NotificationSettingsRepositoryImpl @Inject constructor(networkManager: NetworkManager,
                                                             @Remote cloudStore: NotificationSettingsRemoteEntityStore,
                                                             @Local localStore: NotificationSettingsLocalEntityStore) :
        RepositoryImpl<NotificationSettingsRemoteEntityStore, NotificationSettingsLocalEntityStore>(networkManager, cloudStore, localStore),
        NotificationSettingsRepository {

    /**
     * The name here uses "Notifications", but the store method it calls uses "Notification".
     * Search for both spellings when renaming.
     */
    override suspend fun getNotificationsSettings(): Response<NotificationSettingsResponse> {
        return remoteStore.getNotificationSettings()
    }

    /**
     * The NotificationSettingTypes value is passed on as given, with no checks here.
     */
    override suspend fun updateNotificationPermissions(notificationSettingTypes: NotificationSettingTypes): Response<BMResponse> {
        return remoteStore.updateNotificationPermissions(notificationSettingTypes)
    }


}
