/*
 * Exercises the ticket location screen, where passes sit in a cloud list and a device list, and
 * tapping a row's storage icon moves the pass across. The first test moves a Day Pass to the
 * device and back, then checks that the default location dialog remembers the choice made in it.
 * The second checks three things: signing out empties the device pass cache, another rider sees
 * none of it, and the first rider gets the pass back on returning. The moveDayPass helper is also
 * used by the Use Tickets tests.
 */
package co.tallato.ticket_storage

import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import co.tallato.R
import co.tallato.SignedIn
import co.tallato.buy_tickets.Store
import co.tallato.sdk.PassCacheDatabaseManager
import co.tallato.settings.SettingsTest
import co.tallato.use_tickets.UseTicketsActivityTest.Companion.signIn
import co.tallato.use_tickets.UseTicketsActivityTest.Companion.texts
import co.tallato.use_tickets.UseTicketsActivityTest.Companion.waitFor
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class TicketStorageActivityTest {

    @Test
    fun cloudPassMovesToTheDeviceAndBackAndTheDefaultLocationIsKept() {
        signIn("tickets6@example.com")
        val screen = Store.fromMenu("ticket_location")
        val cloud = screen.findViewById<RecyclerView>(R.id.rv_cloud_passes)
        val device = screen.findViewById<RecyclerView>(R.id.rv_device_passes)
        waitFor { texts(cloud).contains("Day Pass") }

        moveDayPass(cloud)
        waitFor { texts(device).contains("Day Pass") }
        // Only texts ending in " Pass" count, and distinct drops repeats, so other labels in the
        // rows don't affect the comparison.
        assertEquals(listOf("Week Pass"), texts(cloud).filter { it.endsWith(" Pass") }.distinct())
        assertEquals(listOf("Day Pass"), texts(device).filter { it.endsWith(" Pass") }.distinct())

        // Kept on this installation, it goes back to the cloud.
        moveDayPass(device)
        waitFor { device.adapter!!.itemCount == 0 }
        // Back on the cloud side, the lists hold 0 rows on the device and 2 in the cloud.
        assertEquals(listOf(0, 2), listOf(device, cloud).map { it.adapter!!.itemCount })

        // The chosen default is what the dialog offers the next time.
        fun locationDialog(): MaterialDialog {
            screen.findViewById<android.view.View>(R.id.btn_edit_storage_location).performClick()
            waitFor { true } // Butter Knife's posted re-enable runs, for the next click here and in later tests
            return ShadowDialog.getLatestDialog() as MaterialDialog
        }
        val dialog = locationDialog()
        assertTrue(dialog.customView!!.findViewById<RadioButton>(R.id.radio_device).isChecked)
        dialog.customView!!.findViewById<RadioButton>(R.id.radio_cloud).isChecked = true
        dialog.getActionButton(DialogAction.POSITIVE).performClick()
        // Reopening through the same helper must now show the cloud radio checked, the choice the
        // positive button saved.
        assertTrue(locationDialog().customView!!.findViewById<RadioButton>(R.id.radio_cloud).isChecked)
    }

    @Test
    fun aRiderWhoSignsOutLeavesNoPassOnTheDeviceForTheNextAndGetsTheirsBackOnSigningIn() {
        signIn("tickets9@example.com")
        val screen = Store.fromMenu("ticket_location")
        waitFor { texts(screen.findViewById(R.id.rv_cloud_passes)).contains("Day Pass") }
        moveDayPass(screen.findViewById(R.id.rv_cloud_passes))
        waitFor { texts(screen.findViewById(R.id.rv_device_passes)).contains("Day Pass") }

        SettingsTest.signOut()
        // Read straight from the pass cache: after sign-out no device pass is left, before any
        // other rider signs in.
        assertEquals(0, PassCacheDatabaseManager.getInstance(RuntimeEnvironment.getApplication()).devicePasses.size)
        SignedIn.user("tickets3@example.com", "Ride-2026")
        val other = Store.fromMenu("ticket_location")
        waitFor { texts(other.findViewById(R.id.rv_cloud_passes)).contains("Day Pass") }
        // The other rider's own Day Pass shows in the cloud list, yet the device list has no rows,
        // so the first rider's device pass did not carry over.
        assertEquals(0, other.findViewById<RecyclerView>(R.id.rv_device_passes).adapter!!.itemCount)

        signIn("tickets9@example.com")
        val again = Store.fromMenu("ticket_location").findViewById<RecyclerView>(R.id.rv_device_passes)
        waitFor { texts(again).contains("Day Pass") }
        assertEquals(listOf("Day Pass"), texts(again).filter { it.endsWith(" Pass") }.distinct())
    }

    /**
     * moveDayPass looks only at rows laid out as children, and first throws if none of them shows
     * Day Pass, so callers wait for that row before calling it.
     */
    companion object {
        /** Taps the storage icon of the list's Day Pass, which moves it to the other list. */
        fun moveDayPass(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains("Day Pass") }
                .findViewById<android.view.View>(R.id.ticketStorageItem_icon).performClick()
    }
}
