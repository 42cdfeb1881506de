package co.tallato.incomm

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.tallato.R
import co.tallato.SignedIn
import co.tallato.buy_tickets.Store
import co.tallato.domain.model.incomm.IncommBarcodeDetail
import co.tallato.incomm.retailer_details.RetailerDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SelectRetailerActivityTest {

    @Test
    fun storesAreFoundByZipAndByCityAndStateAndOneShowsTheBarcode() {
        SignedIn.user("store2@example.com", "Store-2026")
        // As the receipt of an order to be paid in cash opens it.
        val screen = Store.open(Intent(RuntimeEnvironment.getApplication(), SelectRetailerActivity::class.java)
                .putExtra("INCOMM_BARCODE_DETAIL", IncommBarcodeDetail("8101234567890", ""))
                .putExtra("ORDER_INCOMM_AMOUNT", 600))
        val list = screen.findViewById<RecyclerView>(R.id.retailersListRecyclerView)
        fun found() = list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.textViewRetailerName)?.text?.toString()
        fun search(address: String, store: String) {
            screen.findViewById<EditText>(R.id.zipCodeEditTextLayout).setText(address)
            screen.findViewById<Button>(R.id.searchRetailerButton).performClick()
            Store.until { list.isShown && list.adapter!!.itemCount == 1 && found() == store }
        }
        search("62701", "Corner Market")
        search("Chicago, IL", "Quick Stop")

        Store.row(list, 0).performClick()
        val details = Store.open(shadowOf(screen).nextStartedActivity)
        assertEquals(RetailerDetailsActivity::class.java, details.javaClass)
        assertEquals("8101234567890", details.findViewById<TextView>(R.id.barcodeNumberTextView).text.toString())
    }
}
