package co.tallato.ticket_storage

import android.preference.PreferenceManager
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import co.tallato.R
import co.tallato.use_tickets.UseTicketsActivityTest.Companion.signIn
import co.tallato.use_tickets.UseTicketsActivityTest.Companion.texts
import co.tallato.use_tickets.UseTicketsActivityTest.Companion.waitFor
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class TicketStorageActivityTest {

    @Test
    fun cloudPassMovesToTheDeviceAndTheDefaultLocationIsKept() {
        signIn("tickets6@example.com")
        val screen = Robolectric.buildActivity(TicketStorageActivity::class.java).setup().get()
        val cloud = screen.findViewById<RecyclerView>(R.id.rv_cloud_passes)
        val device = screen.findViewById<RecyclerView>(R.id.rv_device_passes)
        waitFor { texts(cloud).contains("Day Pass") }

        val row = (0 until cloud.childCount).map { cloud.getChildAt(it) }.first { texts(it).contains("Day Pass") }
        row.findViewById<android.view.View>(R.id.ticketStorageItem_icon).performClick()
        waitFor { texts(device).contains("Day Pass") }
        assertEquals(listOf("Week Pass"), texts(cloud).filter { it.endsWith(" Pass") }.distinct())
        assertEquals(listOf("Day Pass"), texts(device).filter { it.endsWith(" Pass") }.distinct())

        screen.findViewById<android.view.View>(R.id.btn_edit_storage_location).performClick()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        dialog.customView!!.findViewById<RadioButton>(R.id.radio_cloud).isChecked = true
        dialog.getActionButton(DialogAction.POSITIVE).performClick()
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(screen).getInt("default_ticket_storage_location", 0))
    }
}
