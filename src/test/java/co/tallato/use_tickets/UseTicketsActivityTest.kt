/*
 * Runs the Use Tickets screens against the test server. It covers activating an available pass,
 * paging the history and resending a receipt, the notification count, pass details, and sending a
 * pass to another rider. It also covers an offline use that is queued and uploaded on reconnect,
 * and the launcher's fare media list under a changed conf. Results are checked on screen through
 * the recursive texts and images helpers, and on the server through pass. The companion's helpers
 * are shared with the other ticket tests, and every wait goes through the waitFor polling loop.
 */
package co.tallato.use_tickets

import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.NetworkInfo.DetailedState
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import co.tallato.AssetParser
import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.SignedIn
import co.tallato.buy_tickets.Store
import co.tallato.manage.CardScreens
import co.tallato.sdk.PassUseDatabase
import co.tallato.sdk.TallatoSDK
import co.tallato.splash.SplashScreenActivity
import co.tallato.ticket_storage.TicketStorageActivityTest
import co.tallato.widgets.stackview.StackViewLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class UseTicketsActivityTest {

    @Test
    fun availablePassIsActivatedAndShownActiveWithItsCode() {
        val token = signIn("tickets1@example.com")
        val screen = Robolectric.buildActivity(UseTicketsActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rv_passes)
        waitFor { texts(list).contains("Day Pass") }
        screen.useTicketsViewPager.currentItem = 1
        // texts returns every visible label, so only the known pass names are compared: Day Pass
        // is listed as available and Week Pass is not.
        assertEquals(listOf("Day Pass"), texts(list).filter { it in NAMES })

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        screen.findViewById<View>(R.id.btn_activate).performClick()
        // The server, not the screen, confirms the activation: status USING and one use counted.
        waitFor { pass(token, "pass-t1-available").getString("status") == "USING" }
        assertEquals(1, pass(token, "pass-t1-available").getInt("pass_use_count"))

        val stack = screen.findViewById<StackViewLayout>(R.id.stack_active_passes)
        // A code counts only once its ImageView has a drawable; two are expected, one for each of
        // the two passes in the stack.
        val codes = { images(stack).filter { it.drawable != null } }
        waitFor { texts(stack).contains("Day Pass") && codes().size == 2 }
        assertTrue(texts(stack).containsAll(listOf("Day Pass", "Week Pass")))
        assertEquals(2, codes().size)

        // A card tapped in the stack is selected, and its options open its details.
        var card = CardScreens.find(stack, "Day Pass")!!
        // The pass name sits inside the card, so this climbs to the nearest ancestor with a click
        // listener and taps the card itself.
        while (!card.hasOnClickListeners()) card = card.parent as View
        card.performClick()
        // Lets the selection run on the main looper before the active fragment's options button is
        // used.
        shadowOf(Looper.getMainLooper()).idle()
        screen.supportFragmentManager.fragments.first { it is UseTicketsActiveFragment }.requireView().findViewById<View>(R.id.btn_pass_options).performClick()
        assertTrue(ShadowDialog.getLatestDialog().let { it is BottomSheetDialog && it.isShowing })
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_view_ticket_details).performClick()
        assertEquals(TicketDetailsActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun historyShowsExpiredPassesPageByPageAndResendsAReceipt() {
        signIn("tickets2@example.com")
        val screen = Robolectric.buildActivity(UseTicketsActivity::class.java).setup().get()
        screen.useTicketsViewPager.currentItem = 2
        val list = screen.findViewById<RecyclerView>(R.id.historyTicketsRecyclerView)
        waitFor { texts(list).contains("Single Ride") }

        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_more_dots).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_resend_receipt).performClick()
        waitFor { texts(ShadowDialog.getLatestDialog().window!!.decorView).contains(RECEIPT_SENT) }
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains(RECEIPT_SENT))

        // Two passes a page: the third comes with "load more".
        assertEquals(3, list.adapter!!.itemCount)
        // A RecyclerView only gives view holders for laid-out rows, so the third row is scrolled
        // in before it is looked up.
        list.scrollToPosition(2)
        waitFor { list.findViewHolderForAdapterPosition(2) != null }
        list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.btn_load_more).performClick()
        // Scrolls on every try, so row 2 stays laid out while the next page arrives.
        waitFor { list.scrollToPosition(2); texts(list).contains("Airport Ride") }
        // The list's texts serve as the failure message, to show what was on screen instead.
        assertTrue(texts(list).toString(), texts(list).contains("Airport Ride"))
        assertEquals(3, list.adapter!!.itemCount)
    }

    @Test
    fun theBellShowsTheUnreadNotificationsCount() {
        SignedIn.user("orders1@example.com", "Orders-2026")
        val screen = Robolectric.buildActivity(UseTicketsActivity::class.java).setup().get()
        // Looks the view up on each call rather than holding one, so the lambda reads whatever
        // menu item view the toolbar has at that moment.
        val count = { screen.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_notifications)
                .actionView!!.findViewById<TextView>(R.id.tv_notifications_count) }
        waitFor { count().isShown }
        assertEquals("3", count().text.toString())

        // A count that comes before the subscriber does still reaches it.
        val counted = screen.getUnreadNotificationsCount.getObservable(null)
        // A second passes between getting the observable and subscribing to it, so the count can
        // arrive before anyone listens.
        Thread.sleep(1000)
        var late: Int? = null
        counted.subscribe { late = it }
        waitFor { late != null }
        assertEquals(3, late)
    }

    @Test
    fun passRowOpensItsDetails() {
        signIn("tickets3@example.com")
        val screen = Robolectric.buildActivity(UseTicketsActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rv_passes)
        waitFor { texts(list).contains("Day Pass") }
        screen.useTicketsViewPager.currentItem = 1
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_more_dots).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_view_ticket_details).performClick()

        val details = Robolectric.buildActivity(TicketDetailsActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        // The name label is filled after the details load; the null checks keep the wait going
        // while the label is absent or empty.
        waitFor { details.findViewById<TextView>(R.id.labelName)?.text?.isNotEmpty() == true }
        assertEquals("Day Pass", details.findViewById<TextView>(R.id.labelName).text.toString())
        // The details show two uses remaining for this rider's Day Pass.
        assertEquals("2", details.findViewById<TextView>(R.id.remainingUsesTextValue).text.toString())
    }

    /** Sends the first available pass to the e-mail from its options; the send dialog. */
    private fun send(email: String): Dialog {
        val screen = Robolectric.buildActivity(UseTicketsActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rv_passes)
        waitFor { texts(list).contains("Day Pass") }
        screen.useTicketsViewPager.currentItem = 1
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_more_dots).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_send_ticket).performClick()
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.email) != null }

        // The field's first (empty) text has to pass the 500 ms debounce before typing counts.
        val dialog = ShadowDialog.getLatestDialog()
        // 700 ms from now leaves 200 ms past the debounce; the loop idles the main looper
        // meanwhile, so the timer for the empty text runs out.
        val typed = System.currentTimeMillis() + 700
        waitFor { System.currentTimeMillis() > typed }
        dialog.findViewById<EditText>(R.id.email).setText(email)
        // Waits for the dialog to accept the address before sending; the returned dialog then
        // shows the server's answer.
        waitFor { dialog.findViewById<View>(R.id.send).isEnabled }
        dialog.findViewById<View>(R.id.send).performClick()
        return dialog
    }

    @Test
    fun passIsSentToAnotherRider() {
        signIn("tickets4@example.com")
        val dialog = send("tickets5@example.com")
        waitFor { texts(dialog.window!!.decorView).contains(dialog.context.getString(R.string.msg_send_ticket_success)) }

        val receiver = signIn("tickets5@example.com")
        // The pass sent by the first rider now appears among the receiver's available passes, and
        // its issuer is checked against a fixed user id.
        assertEquals("7c1d0000-0000-4000-8000-000000000004",
                pass(receiver, "pass-t4-available").getJSONObject("issuer").getString("user_uuid"))
    }

    @Test
    fun aPassSentToAnUnknownEMailShowsTheServersReason() {
        signIn("tickets3@example.com")
        val dialog = send("nobody@example.com")
        // The dialog shows the reason text the server sent back for the unknown address.
        waitFor { texts(dialog.window!!.decorView).contains("No such user") }
        assertTrue(texts(dialog.window!!.decorView).contains("No such user"))
    }

    @Test
    fun aPassOnTheDeviceActivatedOfflineIsQueuedAndUploadedOnReconnect() {
        val token = signIn("tickets8@example.com")
        // Emptied first, so only this test's use is counted.
        val queue = PassUseDatabase.getInstance(RuntimeEnvironment.getApplication()).apply { deleteAll() }
        val storage = Store.fromMenu("ticket_location")
        waitFor { texts(storage.findViewById(R.id.rv_cloud_passes)).contains("Day Pass") }
        TicketStorageActivityTest.moveDayPass(storage.findViewById(R.id.rv_cloud_passes))
        waitFor { texts(storage.findViewById(R.id.rv_device_passes)).contains("Day Pass") }

        val screen = Store.fromMenu("use_tickets") as UseTicketsActivity
        val list = screen.findViewById<RecyclerView>(R.id.rv_passes)
        waitFor { texts(list).contains("Day Pass") }
        screen.useTicketsViewPager.currentItem = 1
        // Offline from here on: the activation below records the use in the queue instead of
        // reaching the server.
        connect(false)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        screen.findViewById<View>(R.id.btn_activate).performClick()
        // The activate button hides and exactly one use is queued, while the server still counts 0
        // uses.
        assertEquals(listOf(View.GONE, 1), listOf(screen.findViewById<View>(R.id.btn_activate).visibility, queue.loadAll().size))
        assertEquals(0, pass(token, "pass-t8-available").getInt("pass_use_count"))

        // Shown from the queued use as an online activation shows it: active, with its code and a use less.
        val stack = screen.findViewById<StackViewLayout>(R.id.stack_active_passes)
        waitFor { texts(stack).contains("Day Pass") && images(stack).any { it.drawable != null } }
        // The pager returns to page 0, and the pass leaves the available list with one use
        // remaining.
        assertEquals(0, screen.useTicketsViewPager.currentItem)
        assertTrue(texts(stack).containsAll(listOf("Day Pass", "Remaining uses", "1")))
        assertFalse(texts(list).contains("Day Pass"))

        // A second Use Tickets screen uploads the queue as well on reconnect: the use counts once.
        val answers = mutableListOf<String?>()
        LocalBroadcastManager.getInstance(screen).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                answers.add(intent.getStringExtra("status"))
            }
        }, IntentFilter(UseTickets.ACTION_PASS_ACTIVATION))
        Store.fromMenu("use_tickets")
        connect(true)
        // Two answers are awaited, one per screen; both report success, yet the queue empties and
        // the server counts 1 use, not 2.
        waitFor { answers.size == 2 }
        assertEquals(listOf("success", "success", 0), answers + queue.loadAll().size)
        assertEquals(1, pass(token, "pass-t8-available").getInt("pass_use_count"))
    }

    @Test
    fun withFareMediumRowsInTheConfTheLauncherShowsThisDevicesVirtualCardsWithTheirContents() {
        val app = RuntimeEnvironment.getApplication() as CustomerMobileApp
        val shipped = CustomerMobileApp.getConf()!!
        app.loadConfFinished(AssetParser(app).loadConf().apply {
            // A fresh conf from the assets, with four fare medium rows, replaces the app's conf so
            // the launcher shows the fare media list.
            organization!!.fareMediumCardDetailsList = mutableListOf("stored_value", "products_available", "transfer_time", "last_updated")
        })
        try {
            SignedIn.user("cards11@example.com", "Cards-2026")
            val screen = fromLauncher()
            waitFor { screen.findViewById<View>(R.id.rv_fare_media)?.let { texts(it).contains("$3.50") } == true }
            val cards = screen.findViewById<RecyclerView>(R.id.rv_fare_media)
            assertEquals(1, cards.adapter!!.itemCount)
            val shown = texts(cards)
            // Each row label and its value appear for the single virtual card, including its $3.50
            // stored value, and the transfer time shows as a "Transfer until" text.
            assertTrue(shown.toString(), shown.containsAll(listOf("Stored value", "$3.50", "Products available", "Day Pass", "Transfer time", "Last updated")))
            assertTrue(shown.toString(), shown.any { it.startsWith("Transfer until ") })

            // A rider with only a physical card has none to show here.
            SignedIn.user("cards2@example.com", "Cards-2026")
            val other = fromLauncher()
            waitFor { other.findViewById<View>(R.id.tv_no_fare_media)?.isShown == true }
            assertEquals("You have no cards.", other.findViewById<TextView>(R.id.tv_no_fare_media).text.toString())
        } finally {
            // Restores the shipped conf even when an assertion above fails.
            app.loadConfFinished(shipped)
        }
    }

    /** The first screen, as the launcher opens it. */
    private fun fromLauncher(): Activity {
        // The splash screen must have started its next activity by the end of setup; that
        // activity's class is loaded by name and built with the same intent.
        val next = shadowOf(Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
    }

    companion object {
        private val NAMES = listOf("Day Pass", "Week Pass")
        private const val RECEIPT_SENT = "The receipt has been sent to your email."

        /** Signs the rider in after a sign-out, as the app's sign-in screen follows one. */
        fun signIn(email: String): String {
            // Logs out first, so the sign-in starts with no session; the returned string is the
            // token the tests send as the Bearer value.
            TallatoSDK.logout(RuntimeEnvironment.getApplication())
            return SignedIn.user(email, "Ride-2026")
        }

        /** The pass as the server now holds it, through the SDK's own request path. */
        fun pass(token: String, uuid: String): JSONObject {
            // The base URL comes from a system property and is joined to the path directly, so it
            // must end with a slash.
            val request = Request.Builder().url(System.getProperty("tallato.overture_url") + "v4.0/passes?status=available")
                    .header("Authorization", "Bearer $token").build()
            val passes = JSONObject(OkHttpClient().newCall(request).execute().body()!!.string())
                    .getJSONObject("data").getJSONArray("passes")
            // first throws when no available pass has that uuid; the request runs synchronously on
            // the test thread.
            return (0 until passes.length()).map { passes.getJSONObject(it) }.first { it.getString("uuid") == uuid }
        }

        /** The device's connection goes off or on, as Android tells the app. */
        fun connect(online: Boolean) {
            val connectivity = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java))
            connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(if (online) DetailedState.CONNECTED else DetailedState.DISCONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, if (online) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED))
            // Every registered network callback is called with a null Network, so the app's
            // callbacks can't rely on that argument; the final wait runs whatever they post.
            connectivity.networkCallbacks.forEach { if (online) it.onAvailable(null) else it.onLost(null) }
            waitFor { true }
        }

        /**
         * Polls the condition for up to 20 seconds, idling the main looper and sleeping 20 ms
         * between tries. On timeout it returns without failing, so callers assert afterwards. With
         * a condition of true it just idles the looper once.
         */
        fun waitFor(condition: () -> Boolean) {
            val until = System.currentTimeMillis() + 20_000
            while (!condition() && System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            shadowOf(Looper.getMainLooper()).idle()
        }

        /**
         * Visibility is checked on the TextView alone, not on its parents; blank texts are
         * dropped, and buttons and edit fields count too because they are TextViews.
         */
        fun texts(view: View): List<String> = when (view) {
            is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() && view.visibility == View.VISIBLE }
            is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }

        /**
         * Keeps only ImageViews with the id image that are themselves visible, such as the pass
         * codes in the active stack.
         */
        fun images(view: View): List<ImageView> = when (view) {
            is ImageView -> if (view.id == R.id.image && view.visibility == View.VISIBLE) listOf(view) else emptyList()
            is ViewGroup -> (0 until view.childCount).flatMap { images(view.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
