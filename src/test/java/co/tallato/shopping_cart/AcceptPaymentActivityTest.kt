/*
 * Tests checkout from the new shopping cart. A cart within the ticket limit is paid with the
 * rider's stored card and appears in Purchase History and on the receipt. A cart over the limit is
 * held back until a ticket is removed. cart writes the products as JSON into the injected
 * preferences and opens the cart screen, which reads them. The payment screen is then opened from
 * the intent the cart starts, and Store helpers wait on the views that follow and read them.
 */
package co.tallato.shopping_cart

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.SignedIn
import co.tallato.buy_tickets.BuyTicketsActivityFragment
import co.tallato.buy_tickets.Store
import co.tallato.sdk.model.product_search.entity.EntityResult
import co.tallato.sdk.model.product_search.entity.Organization
import co.tallato.shopping_cart_new.NewShoppingCartActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AcceptPaymentActivityTest {

    /** The preferences the app's graph hands its screens. */
    private val prefs by lazy { BuyTicketsActivityFragment().also { CustomerMobileApp.component.inject(it) }.sharedPreferences }

    /** The cart as the product details screen leaves it, opened as the store opens it. */
    private fun cart(vararg quantities: Int): Activity {
        // The first quantity is a single ride at 250 and every later one a day pass at 600, so
        // cart(2, 1) totals 2 × 250 + 1 × 600 = 1100.
        val products = quantities.mapIndexed { i, quantity ->
            EntityResult(uuid = if (i == 0) "product-adult-single" else "product-adult-day", name = "Ticket $i",
                    salePrice = if (i == 0) 250 else 600, organization = Organization("00000000-0000-4000-8000-000000000001"), quantity = quantity)
        }
        // commit writes synchronously, so the list is stored before the cart screen opens and
        // reads it.
        prefs.edit().putString("entity_result_list", Gson().toJson(products)).commit()
        return Store.open(Intent(RuntimeEnvironment.getApplication(), NewShoppingCartActivity::class.java).putExtra("Source", "store"))
    }

    @Test
    fun checkoutPaysTheCartWithTheChosenStoredCard() {
        SignedIn.user("store2@example.com", "Store-2026")
        val cart = cart(2, 1)
        // The expected text is built by the configuration's currency helper from 1100, so it
        // follows whatever currency the configuration sets.
        assertEquals(Store.conf.getConfigurationPurchaseOptionsCurrencySymbol(1100), cart.findViewById<TextView>(R.id.totalValueTextView).text.toString())
        cart.findViewById<Button>(R.id.checkoutButton).performClick()
        val payment = Store.open(shadowOf(cart).nextStartedActivity)
        val methods = payment.findViewById<RadioGroup>(R.id.paymentMethodsGroup)
        // Payment methods load after the screen opens, so the first radio is read only once at
        // least one exists.
        Store.until { methods.childCount > 0 }
        assertEquals("VISA •••• 1881", (methods.getChildAt(0) as RadioButton).text.toString())
        payment.findViewById<Button>(R.id.payButton).performClick()
        Store.until { (ShadowDialog.getLatestDialog() as? MaterialDialog)?.titleView?.text == payment.getString(R.string.accept_payment_order_success_title) }
        // A paid order removes the stored cart, so the key reads back as null.
        assertNull(prefs.getString("entity_result_list", null))

        // Purchase History and the receipt count each product's tickets.
        val (row, receipt) = Store.newestReceipt(1)
        // Both views are compared as sets, so line order is not checked. The ticket names are not
        // the Ticket i names written to the cart.
        val tickets = setOf("2x Adult Single Ride", "1x Adult Day Pass")
        assertEquals(tickets, Store.tickets(row.findViewById(R.id.ticketsView)))
        assertEquals(tickets, Store.tickets(receipt.findViewById<RecyclerView>(R.id.orderReceiptRecycler).getChildAt(0).findViewById(R.id.orderItemListLayout)))
    }

    @Test
    fun aCartOfMoreThanTwentyTicketsDoesNotReachCheckoutUntilOneIsTakenOff() {
        // 10 + 11 = 21 tickets, one more than the twenty in the test name. Checkout starts nothing
        // and shows the limit dialog instead.
        val cart = cart(10, 11)
        cart.findViewById<Button>(R.id.checkoutButton).performClick()
        assertNull(shadowOf(cart).nextStartedActivity)
        assertEquals(cart.getString(R.string.buy_tickets_popup_order_limit_reached),
                (ShadowDialog.getLatestDialog() as MaterialDialog).titleView.text.toString())

        // Lowering the second row by one leaves 10 + 10 = 20 tickets and 10 × 250 + 10 × 600 =
        // 8500, which checkout then accepts.
        Store.row(cart.findViewById(R.id.productListRecyclerView), 1).findViewById<View>(R.id.decreaseQuantity).performClick()
        assertEquals(Store.conf.getConfigurationPurchaseOptionsCurrencySymbol(8500), cart.findViewById<TextView>(R.id.totalValueTextView).text.toString())
        cart.findViewById<Button>(R.id.checkoutButton).performClick()
        assertEquals(AcceptPaymentActivity::class.java.name, shadowOf(cart).nextStartedActivity.component!!.className)
    }
}
