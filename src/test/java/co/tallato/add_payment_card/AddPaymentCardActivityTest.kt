/*
 * Walks a signed-in rider from the payment methods screen to the add-card form. It feeds that form
 * a scanned card, types the other details and saves. It then checks the result code and that the
 * reopened list shows the card by its label.
 */
package co.tallato.add_payment_card

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import co.tallato.R
import co.tallato.SignedIn
import co.tallato.buy_tickets.Store
import io.card.payment.CardIOActivity
import io.card.payment.CreditCard
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

@RunWith(RobolectricTestRunner::class)
class AddPaymentCardActivityTest {

    @Test
    fun aScannedCardWithItsTypedDetailsIsSavedAndListed() {
        SignedIn.user("store3@example.com", "Store-2026")
        // Opened through the app menu, as a rider reaches it.
        val methods = Store.fromMenu("payment_methods")
        methods.findViewById<Button>(R.id.buttonAddPaymentMethod).performClick()
        Store.until { methods.findViewById<Button>(R.id.buttonAddCard)?.isShown == true }
        methods.findViewById<Button>(R.id.buttonAddCard).performClick()
        // The methods screen starts the form for a result, so the form is built from that recorded
        // intent.
        val addIntent = shadowOf(methods).nextStartedActivityForResult.intent
        val controller = Robolectric.buildActivity(AddPaymentCardActivity::class.java, addIntent).setup()
        val add = controller.get()

        // The scanner (card.io, a device) answers with the card held to the camera.
        add.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, RoboMenuItem(R.id.scan))
        val scan = shadowOf(add).nextStartedActivityForResult
        assertEquals(CardIOActivity::class.java.name, scan.intent.component!!.className)
        val scanned = Intent().putExtra(CardIOActivity.EXTRA_SCAN_RESULT, CreditCard("4111111111111111", 12, 2030, "", "", ""))
        // Pausing before the result and resuming after it follows the order in which Android hands
        // a result back to an activity.
        controller.pause()
        shadowOf(add).receiveResult(scan.intent, Activity.RESULT_OK, scanned)
        controller.resume()
        // Typed as four digits, month then year.
        add.findViewById<EditText>(R.id.editTextExpiration).setText("1230")
        add.findViewById<EditText>(R.id.editTextCVV).setText("123")
        add.findViewById<EditText>(R.id.editTextZipCode).setText("62701")
        add.findViewById<EditText>(R.id.editTextAddress).setText("1 Main St")
        add.findViewById<EditText>(R.id.editTextLabel).setText("Travel card")
        val form = add.supportFragmentManager.fragments.first { it is AddPaymentCardFragment } as AddPaymentCardFragment
        // The save goes through only while the form reports it is online, so the test waits for
        // that first.
        Store.until { form.isOnline() }
        add.findViewById<Button>(R.id.buttonSave).performClick()
        Store.until { add.isFinishing }
        // The form finishes with code 700 after a successful save.
        assertEquals(700, shadowOf(add).resultCode)

        // A fresh visit from the menu, so the list is loaded again and includes the new card.
        val list = Store.fromMenu("payment_methods").findViewById<RecyclerView>(R.id.recyclerViewPaymentMethods)
        Store.until { list.adapter?.itemCount == 1 }
        assertEquals("Travel card", Store.row(list, 0).findViewById<android.widget.TextView>(R.id.tv_card_label).text.toString())
    }
}
