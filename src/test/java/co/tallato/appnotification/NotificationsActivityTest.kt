/*
 * Covers the signed-in inbox: order, opening, and offline reads from the cache. A notification
 * with a link opens the web view, and one without a link shows its text in place. Offline, the
 * reopened inbox lists the same three from the cache, with the two opened ones marked read. Signed
 * out, the inbox offers sign-in, and tapping it closes the inbox.
 */
package co.tallato.appnotification

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.SignedIn
import co.tallato.buy_tickets.Store
import co.tallato.webview.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class NotificationsActivityTest {

    private val app = RuntimeEnvironment.getApplication() as CustomerMobileApp

    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }

    private fun titles(list: RecyclerView) = rows(list).map { it.findViewById<TextView>(R.id.notification_title).text.toString() }

    /** The network goes: the connectivity broadcast, and the network callbacks' onLost that the app's NetworkManager follows. */
    private fun goOffline() {
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Read before the network info is marked disconnected, because onLost needs this network.
        val network = connectivity.activeNetwork!!
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED))
        // Both paths are driven because the app's NetworkManager follows the callbacks, and the
        // broadcast covers receivers of the older action.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(connectivity).networkCallbacks.forEach { it.onLost(network) }
        assertFalse(app.networkManager.isNetworkAvailable)
    }

    @Test
    fun theInboxShowsNewestFirstOpensOnesLinkOrDetailAndOfflineShowsThemReadFromTheCache() {
        SignedIn.user("orders1@example.com", "Orders-2026")
        val inbox = Store.fromMenu("notifications")
        val list = inbox.findViewById<RecyclerView>(R.id.notificationRecyclerView)
        // Rows bind asynchronously, so the test waits for all three before reading titles.
        Store.until { list.childCount == 3 }
        val newestFirst = listOf("New fares from January", "Service change on Route 1", "Holiday timetable")
        assertEquals(newestFirst, titles(list))

        list.getChildAt(0).performClick()
        // The click is handled asynchronously, so the test waits until a start is recorded before
        // taking it.
        Store.until { shadowOf(inbox).peekNextStartedActivity() != null }
        val page = shadowOf(inbox).nextStartedActivity
        assertEquals(listOf(WebViewActivity::class.java.name, "https://transit.example/fares"), listOf(page.component!!.className, page.getStringExtra("url")))

        // This notification has no link, so its text opens inside the inbox instead of starting
        // another screen.
        list.getChildAt(1).performClick()
        Store.until { inbox.findViewById<TextView>(R.id.notification_text)?.isShown == true }
        assertEquals("Route 1 runs on a detour on Saturday and Sunday.", inbox.findViewById<TextView>(R.id.notification_text).text.toString())

        goOffline()
        // Reopened after goOffline, so the three rows come from the cache.
        val cached = Store.fromMenu("notifications").findViewById<RecyclerView>(R.id.notificationRecyclerView)
        Store.until { cached.childCount == 3 }
        assertEquals(newestFirst, titles(cached))
        // An unread row keeps the theme's background color. Any other color marks it read, so only
        // the two opened rows count.
        val unread = app.confHelper.dataThemeBackgroundColor
        assertEquals(listOf(true, true, false), rows(cached).map {
            (it.findViewById<android.view.View>(R.id.ll_notification_item).background as ColorDrawable).color != unread
        })
    }

    @Test
    fun signedOutTheInboxOffersSignInWhichGoesBackToTheNativeSignIn() {
        // No SignedIn call here, so the inbox opens signed out and shows its sign-in button.
        val inbox = Store.fromMenu("notifications")
        val signIn = inbox.findViewById<Button>(R.id.signInButton)
        Store.until { signIn.isShown }

        signIn.performClick()
        // Tapping sign-in finishes the inbox.
        Store.until { inbox.isFinishing }
    }
}
