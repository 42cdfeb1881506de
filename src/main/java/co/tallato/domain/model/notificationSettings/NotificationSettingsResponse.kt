/*
 * Top-level response that holds the "notification_settings" list of sections; unlike its elements,
 * it is not parcelable.
 */
package co.tallato.domain.model.notificationSettings

import com.google.gson.annotations.SerializedName

data class NotificationSettingsResponse(
    @SerializedName("notification_settings") val notificationSettings: MutableList<NotificationSettings>? = ArrayList()
)
