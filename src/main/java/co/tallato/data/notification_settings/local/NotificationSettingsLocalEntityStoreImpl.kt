package co.tallato.data.notification_settings.local

import javax.inject.Inject

/**
 * Nothing of this area is kept on the device.
 */
class NotificationSettingsLocalEntityStoreImpl @Inject constructor() : NotificationSettingsLocalEntityStore
