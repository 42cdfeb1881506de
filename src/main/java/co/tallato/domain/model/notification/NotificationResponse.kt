/*
 * Holds a nullable list of notifications, empty when built from Kotlin without arguments.
 */
package co.tallato.domain.model.notification

data class NotificationResponse (
    val notifications: List<Notification>? = ArrayList()
)
