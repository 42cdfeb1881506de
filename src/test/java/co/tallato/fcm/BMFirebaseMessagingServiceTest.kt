/*
 * Drives BMFirebaseMessagingService through Robolectric. Data messages are delivered with
 * onMessageReceived, and the shadow NotificationManager shows what was posted. A push whose
 * org_uuid matches the configured organization is posted with its title and an intent for
 * NotificationsActivity, while a push for another organization posts nothing. The token test
 * follows the push token from app start to sign-in, using the SDK's shared preferences and the
 * signed-in user's record on the accounts server. It also checks that onNewToken stores the
 * instance id's token rather than the string it was passed.
 */
package co.tallato.fcm

import android.app.NotificationManager
import android.content.Context
import co.tallato.CustomerMobileApp
import co.tallato.SignedIn
import co.tallato.appnotification.NotificationsActivity
import co.tallato.use_tickets.UseTicketsActivityTest
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.RemoteMessage
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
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

    /**
     * Shadow of the application's NotificationManager, read to list the posted notifications.
     */
    private val notifications = shadowOf(RuntimeEnvironment.getApplication()
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /**
     * Builds a data-only message with org_uuid, title and body, and hands it to a freshly set-up
     * service.
     */
    private fun receive(orgUuid: String) = Robolectric.setupService(BMFirebaseMessagingService::class.java)
            .onMessageReceived(RemoteMessage.Builder("app@fcm").addData("org_uuid", orgUuid)
                    .addData("title", "Service change").addData("body", "Route 5 detours").build())

    @Test
    fun aPushForThisOrganizationBecomesANotificationThatOpensTheInbox() {
        // Uses the organization uuid from the loaded conf, so the message counts as this app's.
        receive(CustomerMobileApp.getConf()!!.organization!!.uuid!!)

        val notification = notifications.allNotifications.single()
        assertEquals("Service change", shadowOf(notification).contentTitle)
        // The last saved intent of the content intent names the activity it opens.
        assertEquals(NotificationsActivity::class.java.name,
                shadowOf(notification.contentIntent).savedIntents.last().component!!.className)
    }

    @Test
    fun theStartAndARenewedTokenSendThePushTokenForTheSignedInRidersInstallation() {
        // The SDK's private preferences file, which keeps the push token under push_token.
        val sdk = RuntimeEnvironment.getApplication().getSharedPreferences("tallato_sdk", Context.MODE_PRIVATE)
        val token = FirebaseInstanceId.getInstance().token
        assertNotNull(token)
        assertEquals(token, sdk.getString("push_token", null))

        // Kept from the start, it goes with the sign-in.
        val session = SignedIn.user("orders1@example.com", "Orders-2026")
        // Polls until the token appears in the server record, since it need not be there right
        // after sign-in.
        UseTicketsActivityTest.waitFor { installation(session).has("push_token") }
        assertEquals(token, installation(session).getString("push_token"))

        // Removes the stored token, so the next assertion can only pass if onNewToken writes it
        // again.
        sdk.edit().remove("push_token").commit()
        Robolectric.setupService(BMFirebaseMessagingService::class.java).onNewToken("a-token-from-the-message")
        // The stored value is the instance id's token, not the string passed to onNewToken.
        assertEquals(token, sdk.getString("push_token", null))
    }

    /** The rider's app installation as the stand-in server holds it. */
    private fun installation(session: String): JSONObject {
        // The base URL comes from the tallato.accounts_url system property. The bearer value is
        // the session string returned by sign-in.
        val request = Request.Builder().url(System.getProperty("tallato.accounts_url") + "users/self")
                .header("Authorization", "Bearer $session").build()
        // Reads the data.device_app_installation object from the users/self reply.
        return JSONObject(OkHttpClient().newCall(request).execute().body()!!.string())
                .getJSONObject("data").getJSONObject("device_app_installation")
    }

    @Test
    fun aPushForAnotherOrganizationIsNotShown() {
        receive("another-organization")

        assertEquals(0, notifications.allNotifications.size)
    }
}
