/*
 * Opens notification settings from the menu and checks that the switches match the server's
 * permissions for each subcategory. It then flips one switch and polls the server directly with
 * the user's token until the stored settings show the change.
 */
package co.tallato.notification_settings

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import co.tallato.R
import co.tallato.SignedIn
import co.tallato.buy_tickets.Store
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotificationSettingsActivityTest {

    private fun rows(view: View): List<View> = when {
        // A row is matched by its id and not searched further, so switches inside a row are never
        // counted as rows.
        view.id == R.id.subCategoryItemLinearLayout -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { rows(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Pairs each row's label with its switch state, in the order the rows appear.
     */
    private fun switches(screen: View) = rows(screen).map {
        it.findViewById<TextView>(R.id.subCategoryText).text.toString() to it.findViewById<SwitchCompat>(R.id.subscribe).isChecked
    }

    @Test
    fun theSettingsShowTheServersPermissionsAndATapChangesThem() {
        val token = SignedIn.user("orders1@example.com", "Orders-2026")
        val screen = Store.fromMenu("notification_settings").window.decorView
        Store.until { rows(screen).size == 3 }
        // The three rows and their states come from the server's data for this user.
        assertEquals(listOf("Route 1" to true, "Route 2" to false, "Receipts" to true), switches(screen))

        // Tapping the second row turns "Route 2" from off to on.
        rows(screen)[1].findViewById<SwitchCompat>(R.id.subscribe).performClick()
        // The server URL comes from a system property, and the token returned by sign-in
        // authorizes the direct request.
        val request = Request.Builder().url(System.getProperty("tallato.overture_url") + "notification_settings")
                .header("Authorization", "Bearer $token").build()
        Store.until {
            // The change is confirmed on the server: Route 2 must now allow push.
            OkHttpClient().newCall(request).execute().body()!!.string().contains("{\"name\":\"Route 2\",\"uuid\":\"ns-route-2\",\"notification_permissions\":[{\"method\":\"push\",\"allow\":true}]}")
        }
    }
}
