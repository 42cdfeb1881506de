package co.tallato.fcm

import android.app.NotificationManager
import android.content.Context
import co.tallato.CustomerMobileApp
import co.tallato.appnotification.NotificationsActivity
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BMFirebaseMessagingServiceTest {

    private val notifications = shadowOf(RuntimeEnvironment.getApplication()
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    private fun receive(orgUuid: String) = Robolectric.setupService(BMFirebaseMessagingService::class.java)
            .onMessageReceived(RemoteMessage.Builder("app@fcm").addData("org_uuid", orgUuid)
                    .addData("title", "Service change").addData("body", "Route 5 detours").build())

    @Test
    fun aPushForThisOrganizationBecomesANotificationThatOpensTheInbox() {
        receive(CustomerMobileApp.getConf()!!.organization!!.uuid!!)

        val notification = notifications.allNotifications.single()
        assertEquals("Service change", shadowOf(notification).contentTitle)
        assertEquals(NotificationsActivity::class.java.name,
                shadowOf(notification.contentIntent).savedIntents.last().component!!.className)
    }

    @Test
    fun theStartAndARenewedTokenHandThePushTokenToTheSdk() {
        val sdk = RuntimeEnvironment.getApplication().getSharedPreferences("tallato_sdk", Context.MODE_PRIVATE)
        val token = FirebaseInstanceId.getInstance().token
        assertNotNull(token)
        assertEquals(token, sdk.getString("push_token", null))

        sdk.edit().remove("push_token").commit()
        Robolectric.setupService(BMFirebaseMessagingService::class.java).onNewToken("a-token-from-the-message")
        assertEquals(token, sdk.getString("push_token", null))
    }

    @Test
    fun aPushForAnotherOrganizationIsNotShown() {
        receive("another-organization")

        assertEquals(0, notifications.allNotifications.size)
    }
}
