/*
 * Marker type for the notification settings area's device-side store, with no methods.
 */
package co.tallato.data.notification_settings.local

import co.tallato.data.data_store.local.LocalEntityStore

interface NotificationSettingsLocalEntityStore : LocalEntityStore
