package co.tallato.domain.model.notificationSettings

data class NotificationSettingsResponse(
    val notificationSettings: MutableList<NotificationSettings>? = ArrayList()
)
