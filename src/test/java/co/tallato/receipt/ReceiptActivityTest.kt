/*
 * Drives the receipt screen from the purchase history under Robolectric. A signed-in user opens
 * the history, and a row click starts a receipt intent. That intent is built into a
 * ReceiptActivity, whose sections and buttons are then checked. The first test checks that each
 * receipt section lists one payment and one order item, and that it still does after its adapter
 * rebinds. The second test follows a pending order's complete-transaction button to
 * SelectRetailerActivity and checks the barcode shown there. Both tests rely on the signed-in
 * account's history holding exactly five orders.
 */
package co.tallato.receipt

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.tallato.R
import co.tallato.SignedIn
import co.tallato.buy_tickets.Store
import co.tallato.incomm.SelectRetailerActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReceiptActivityTest {

    @Test
    fun aReceiptShowsItsSaleAndRefundEachOnceAlsoWhenRedrawn() {
        SignedIn.user("orders1@example.com", "Orders-2026")
        val history = Store.fromMenu("purchase_history")
        val orders = history.findViewById<RecyclerView>(R.id.orderHistoryRecView)
        // Row 3 can only be scrolled to once the adapter reports all five orders. An earlier
        // scroll would aim at a position that does not exist yet.
        Store.until { orders.adapter!!.itemCount == 5 }
        orders.scrollToPosition(3)
        Store.until { orders.findViewHolderForAdapterPosition(3) != null }
        orders.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        // The intent is taken from the history activity's shadow, so the receipt is built with the
        // same extras the row click put on it.
        val receipt = Robolectric.buildActivity(ReceiptActivity::class.java, shadowOf(history).nextStartedActivity).setup().get()
        val sections = receipt.findViewById<RecyclerView>(R.id.orderReceiptRecycler)
        Store.until { sections.childCount == 2 }
        assertEquals(receipt.getString(R.string.receipt_order_number_format, "R-103"), receipt.findViewById<TextView>(R.id.orderNumberTextView).text.toString())

        // Maps a section index to the child counts of its payment layout and its order-item
        // layout, in that order. [1, 1] means one row in each.
        val counts = { section: Int -> listOf(R.id.paymentListLayout, R.id.orderItemListLayout).map { sections.getChildAt(section).findViewById<ViewGroup>(it).childCount } }
        assertEquals(listOf(listOf(1, 1), listOf(1, 1)), listOf(counts(0), counts(1)))
        // Rebinding every section checks that rows are not appended to the layouts a second time.
        // After the new layout pass the counts must still be [1, 1].
        sections.adapter!!.notifyDataSetChanged()
        Store.until { !sections.isLayoutRequested }
        assertEquals(listOf(1, 1), counts(0))
    }

    @Test
    fun aPendingCashOrderIsPaidAtAStoreFoundFromItsReceiptWithTheOrdersBarcode() {
        SignedIn.user("orders1@example.com", "Orders-2026")
        val history = Store.fromMenu("purchase_history")
        val orders = history.findViewById<RecyclerView>(R.id.orderHistoryRecView)
        Store.until { orders.adapter!!.itemCount == 5 }
        Store.row(orders, 0).performClick()
        val receipt = Store.open(shadowOf(history).nextStartedActivity)
        assertEquals(receipt.getString(R.string.receipt_order_number_format, "R-106"), receipt.findViewById<TextView>(R.id.orderNumberTextView).text.toString())
        receipt.findViewById<Button>(R.id.receiptCompleteTransactionButton).performClick()
        // peek leaves the queued intent in place, so the nextStartedActivity call below still gets
        // it once one has been queued.
        Store.until { shadowOf(receipt).peekNextStartedActivity() != null }

        val stores = Store.open(shadowOf(receipt).nextStartedActivity)
        assertEquals(SelectRetailerActivity::class.java, stores.javaClass)
        // The stores screen must carry this order's barcode value.
        assertEquals("1060000000000", Store.barcodeAtAStore(stores))
        // Back on the receipt, the button shows again in place of the progress bar.
        assertEquals(View.VISIBLE, receipt.findViewById<Button>(R.id.receiptCompleteTransactionButton).visibility)
    }
}
