/*
 * Checks the offline pass-use queue behind the Use Tickets presenter, calling the presenter, the
 * queue database and the server directly rather than going through screens. Each case is judged by
 * the activation broadcast, the queue's rows and the pass's use count on the server. The three
 * cases are accepted uploads, a refused upload, and a use queued while an online activation is
 * still waiting for its reply.
 */
package co.tallato.use_tickets

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import co.tallato.use_tickets.UseTicketsActivityTest.Companion.signIn
import co.tallato.sdk.Pass
import co.tallato.sdk.PassUseDatabase
import co.tallato.sdk.TallatoSDK
import co.tallato.use_tickets.UseTicketsActivityTest.Companion.waitFor
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PassUseQueueTest {

    @Test
    fun queuedUsesLeaveTheQueueOnlyOnceTheServerTakesThem() {
        val token = signIn("tickets7@example.com")
        val app = RuntimeEnvironment.getApplication()
        // Emptied first, so that rows left by other tests don't count.
        val queue = PassUseDatabase.getInstance(app).apply { deleteAll() }
        val presenter = UseTickets.Presenter("available")
        val json = UseTicketsActivityTest.pass(token, "pass-t7-available")
        val pass = TallatoSDK.getGson().fromJson(json.toString(), Pass::class.java)

        var status: String? = null
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Status and errorMessage are joined with a space; a missing extra would print as
                // "null", so the "success " check below needs an empty errorMessage on success.
                status = intent.getStringExtra("status") + " " + intent.getStringExtra("errorMessage")
            }
        }, IntentFilter(UseTickets.ACTION_PASS_ACTIVATION))

        // Two uses recorded offline, the second on the pass as the first leaves it, go up together and both count.
        presenter.queueUses(app, listOf(pass))
        presenter.queueUses(app, listOf(used(json, 1)))
        presenter.uploadUses(app)
        waitFor { status != null }
        assertEquals("success ", status)
        assertEquals(0, queue.loadAll().size)
        assertEquals(2, UseTicketsActivityTest.pass(token, "pass-t7-available").getInt("pass_use_count"))

        // A use the server refuses (no uses left) stays queued.
        status = null
        presenter.queueUses(app, listOf(used(json, 2)))
        presenter.uploadUses(app)
        waitFor { status != null }
        assertEquals("failure This pass can't be used", status)
        assertEquals(1, queue.loadAll().size)
        queue.deleteAll()

        // A use queued while an upload waits for the server's reply stays queued for the next one.
        val second = UseTicketsActivityTest.pass(token, "pass-t7-second")
        status = null
        presenter.activatePasses(app, listOf(used(second, 0)))
        presenter.queueUses(app, listOf(used(second, 1)))
        waitFor { status != null }
        // The pass given with a count of 1 is queued as use number 2.
        assertEquals(listOf(2), queue.loadAll().map { it.passUseNumber })
        queue.deleteAll()
    }

    /**
     * Copies the JSON before put, which changes the object it is called on, so each call starts
     * from the pass as fetched.
     */
    private fun used(json: JSONObject, uses: Int) =
            TallatoSDK.getGson().fromJson(JSONObject(json.toString()).put("pass_use_count", uses).toString(), Pass::class.java)
}
