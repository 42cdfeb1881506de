/*
 * Checks purchase history paging and navigation. Orders arrive in pages of four, newest first,
 * with a last row holding a load-more button. Loading more adds the rest and hides that button,
 * and tapping an order starts the receipt with that order. A user with no orders gets an alert
 * saying none were made yet.
 */
package co.tallato.purchase_history

import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.SignedIn
import co.tallato.buy_tickets.Store
import co.tallato.receipt.ReceiptActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class OrderHistoryActivityTest {

    /**
     * The expected totals are formatted by the app's own conf helper, so the test does not depend
     * on the currency format.
     */
    private val conf = (RuntimeEnvironment.getApplication() as CustomerMobileApp).confHelper

    /**
     * Only rows near the visible area have view holders, so the list scrolls first and waits for
     * the holder before reading it.
     */
    private fun row(list: RecyclerView, position: Int) =
            list.run { scrollToPosition(position); Store.until { findViewHolderForAdapterPosition(position) != null }; findViewHolderForAdapterPosition(position)!!.itemView }

    private fun total(list: RecyclerView, position: Int) = row(list, position).findViewById<TextView>(R.id.totalTextView).text.toString()

    @Test
    fun theHistoryPagesByFourNewestFirstAndARowOpensItsReceipt() {
        SignedIn.user("orders1@example.com", "Orders-2026")
        val screen = Store.fromMenu("purchase_history")
        val list = screen.findViewById<RecyclerView>(R.id.orderHistoryRecView)
        // Five items are four orders plus the load-more row.
        Store.until { list.adapter!!.itemCount == 5 }
        // The newest order's total is 500, formatted with the currency symbol.
        assertEquals(conf.getConfigurationPurchaseOptionsCurrencySymbol(500).toString(), total(list, 0))

        val loadMore = row(list, 4).findViewById<Button>(R.id.buttonLoadMore)
        assertEquals(true, loadMore.isShown)
        loadMore.performClick()
        // Seven items are six orders plus the final row, so the second page brought two orders.
        Store.until { list.adapter!!.itemCount == 7 }
        assertEquals(conf.getConfigurationPurchaseOptionsCurrencySymbol(250).toString(), total(list, 5))
        // The final row stays, but its button is no longer shown, since no more pages are left.
        assertEquals(false, row(list, 6).findViewById<Button>(R.id.buttonLoadMore).isShown)

        row(list, 5).performClick()
        val receipt = shadowOf(screen).nextStartedActivity
        assertEquals(ReceiptActivity::class.java.name, receipt.component!!.className)
        // The receipt gets the whole order as a parcelable extra. Row 5 is the first order of the
        // second page, with reference R-101.
        assertEquals("R-101", receipt.getParcelableExtra<co.tallato.sdk.model.common.Order>("Receipt")!!.referenceNumber)
    }

    @Test
    fun aRiderWithoutOrdersIsToldThereAreNone() {
        SignedIn.user("orders2@example.com", "Orders-2026")
        val screen = Store.fromMenu("purchase_history")
        // With no orders, the screen shows an alert instead of a list, so the test waits for the
        // dialog and then reads its message.
        Store.until { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        assertEquals(screen.getString(R.string.purchase_history_no_purchases_have_been_made_yet),
                ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
    }
}
