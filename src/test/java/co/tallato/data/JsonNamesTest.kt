/*
 * Parses JSON with Gson into the photo and notification-settings responses, checking that their
 * fields are read from the snake_case keys user_photo and notification_settings.
 */
package co.tallato.data

import co.tallato.domain.interactor.userphoto.UserPhotoResponse
import co.tallato.domain.model.notificationSettings.NotificationSettingsResponse
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test

class JsonNamesTest {

    @Test
    fun photoAndNotificationSettingsAreReadUnderTheServersNames() {
        val photo = Gson().fromJson("""{"user_photo":{"uuid":"p1"}}""", UserPhotoResponse::class.java)
        assertEquals("p1", photo.userPhoto!!.uuid)
        // An empty object inside the array still counts as one element, so a size of 1 shows that
        // the key mapped to the list field.
        val settings = Gson().fromJson("""{"notification_settings":[{}]}""", NotificationSettingsResponse::class.java)
        assertEquals(1, settings.notificationSettings!!.size)
    }
}
