/*
 * Exercises the schedules screen end to end. The test picks a date in the date dialog, chooses
 * origin and destination stops in two spinners, and reads the timetable rows. It then swaps the
 * pair and reopens the screen to see that the pair is kept. Finally it follows the buy button
 * through the product list, details, cart and payment to a receipt. Helper functions turn spinners
 * and the timetable list into plain strings, so assertions can compare lists. The before/after
 * pair switches Robolectric to real spinner selection for each test, so selections are reported on
 * layout and the select helper has to wait for them.
 */
package co.tallato.schedules

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.tallato.R
import co.tallato.SignedIn
import co.tallato.buy_tickets.Store
import co.tallato.buy_tickets.BuyTicketsActivity
import co.tallato.buy_tickets.BuyTicketsActivityFragment
import co.tallato.gtfs.Stop
import com.afollestad.materialdialogs.MaterialDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class SchedulesActivityTest {

    // A selection is reported when the spinner lays it out, as on a device
    @Before
    fun selectOnLayout() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
    }

    @After
    fun selectAtOnce() {
        // The system property is JVM-wide, so it is cleared to give later test classes
        // Robolectric's immediate selection again.
        System.clearProperty("robolectric.useRealSpinnerSelection")
    }

    /**
     * Gives null when nothing is selected or the item is not a Stop, so a comparison with a name
     * just fails instead of throwing.
     */
    private fun stopAt(spinner: Spinner) = (spinner.selectedItem as? Stop)?.stopName

    private fun select(spinner: Spinner, name: String) {
        // First waits for the adapter to exist and contain the name. Without that, setSelection
        // would hit a missing list and first would throw NoSuchElementException.
        Store.until { spinner.adapter != null && (0 until spinner.adapter.count).any { (spinner.adapter.getItem(it) as? Stop)?.stopName == name } }
        spinner.setSelection((0 until spinner.adapter.count).first { (spinner.adapter.getItem(it) as Stop).stopName == name })
        // With real spinner selection the choice lands only after layout, so the helper returns
        // only once the spinner reports the stop.
        Store.until { stopAt(spinner) == name }
    }

    /**
     * Each row becomes [train, departs, arrives] text, read from the list's attached children, so
     * only rows that are laid out are seen.
     */
    private fun rows(screen: View): List<List<String>> {
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        return (0 until list.childCount).map { row ->
            listOf(R.id.textViewTrain, R.id.textViewDeparts, R.id.textViewArrivals).map { list.getChildAt(row).findViewById<TextView>(it).text.toString() }
        }
    }

    @Test
    fun theTimetableOfAPairOnADateSwapsIsRememberedAndBuysATicket() {
        val controller = Store.start("native_schedule")
        val screen = controller.get().window.decorView
        val origin = screen.findViewById<Spinner>(R.id.spinnerOrigin)
        val destination = screen.findViewById<Spinner>(R.id.spinnerDestination)

        // The next Monday: the weekday service
        val monday = Calendar.getInstance().apply { do add(Calendar.DAY_OF_MONTH, 1) while (get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) }
        screen.findViewById<Button>(R.id.buttonSchedulesDate).performClick()
        Store.until { ShadowDialog.getLatestDialog() is DatePickerDialog }
        (ShadowDialog.getLatestDialog() as DatePickerDialog).run {
            // DatePickerDialog months are zero-based like Calendar.MONTH, so the Calendar fields
            // pass straight through.
            updateDate(monday.get(Calendar.YEAR), monday.get(Calendar.MONTH), monday.get(Calendar.DAY_OF_MONTH))
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }

        // A swap before both stops are chosen changes nothing.
        screen.findViewById<View>(R.id.imageViewSwap).performClick()
        select(origin, "Central Station")
        select(destination, "Airport")
        // Central Station to Airport must give exactly two trains on that Monday before the rows
        // are compared.
        Store.until { rows(screen).size == 2 }
        assertEquals(listOf(listOf("101", "7:00 AM", "7:45 AM"), listOf("103", "5:30 PM", "6:15 PM")), rows(screen))

        screen.findViewById<View>(R.id.imageViewSwap).performClick()
        // The wait also requires train 102 first, because the spinners can show the swapped stops
        // before the list holds the reverse timetable.
        Store.until { stopAt(origin) == "Airport" && stopAt(destination) == "Central Station" && rows(screen).firstOrNull()?.get(0) == "102" }
        // The second trip crosses midnight: it departs at 11:40 PM and arrives at 12:25 AM, shown
        // as clock times without a date.
        assertEquals(listOf(listOf("102", "8:30 AM", "9:15 AM"), listOf("104", "11:40 PM", "12:25 AM")), rows(screen))

        // The first screen is paused and stopped before the menu opens it again, so the kept pair
        // must outlive leaving the screen.
        controller.pause().stop()
        val again = Store.fromMenu("native_schedule")
        Store.until { stopAt(again.findViewById(R.id.spinnerOrigin)) == "Airport" && stopAt(again.findViewById(R.id.spinnerDestination)) == "Central Station" }

        again.findViewById<Button>(R.id.buttonBuy).performClick()
        val buy = shadowOf(again).nextStartedActivity
        assertEquals(BuyTicketsActivity::class.java.name, buy.component!!.className)
        // The extras carry the stop ids in the swapped order: origin first, then destination.
        assertEquals(listOf("APT", "CEN"), listOf(buy.getStringExtra("gtfs_origin_stop_id"), buy.getStringExtra("gtfs_destination_stop_id")))

        // The store finds the products serving the pair, and one is bought.
        SignedIn.user("store6@example.com", "Store-2026")
        val store = Store.open(buy) as BuyTicketsActivity
        // The product list lives in BuyTicketsActivityFragment, so the wait requires that
        // fragment's view before the list is looked up.
        Store.until { store.supportFragmentManager.fragments.any { it is BuyTicketsActivityFragment && it.view != null } }
        val products = store.supportFragmentManager.fragments.first { it is BuyTicketsActivityFragment }.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        Store.until { products.adapter!!.itemCount == 3 }
        Store.row(products, 0).performClick()
        // The details screen is started for a result. Its result code and data are handed back to
        // the store with receiveResult before the cart it starts is taken.
        val detailsIntent = shadowOf(store).nextStartedActivityForResult.intent
        val details = Store.open(detailsIntent)
        details.findViewById<Button>(R.id.btn_add_to_cart).performClick()
        shadowOf(store).receiveResult(detailsIntent, shadowOf(details).resultCode, shadowOf(details).resultIntent)
        val cart = Store.open(shadowOf(store).nextStartedActivity)
        cart.findViewById<Button>(R.id.checkoutButton).performClick()
        val payment = Store.open(shadowOf(cart).nextStartedActivity)
        // Pay is pressed only once payment methods have been added to the group.
        Store.until { payment.findViewById<RadioGroup>(R.id.paymentMethodsGroup).childCount > 0 }
        payment.findViewById<Button>(R.id.payButton).performClick()
        // Success is recognised by the latest MaterialDialog's title. The safe cast lets other
        // dialog types simply fail the check instead of throwing.
        Store.until { (ShadowDialog.getLatestDialog() as? MaterialDialog)?.titleView?.text == payment.getString(R.string.accept_payment_order_success_title) }
        // The newest receipt's tickets view must list exactly one adult single ride.
        assertEquals(setOf("1x Adult Single Ride"), Store.tickets(Store.newestReceipt(1).first.findViewById(R.id.ticketsView)))
    }
}
