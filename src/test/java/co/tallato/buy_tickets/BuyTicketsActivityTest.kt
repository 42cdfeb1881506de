/*
 * Walks the purchase path from the store's menu entry. Choosing in the first filter adds a second
 * filter, and the two choices load one product. Its details screen adds three of it to the cart.
 * The cart opened next must show that quantity and a total formatted by the app's configuration.
 */
package co.tallato.buy_tickets

import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.tallato.R
import co.tallato.SignedIn
import co.tallato.product_details.ProductDetailsActivity
import co.tallato.shopping_cart_new.NewShoppingCartActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BuyTicketsActivityTest {

    /**
     * Selects a value in the filter row at the given position; Store.row first waits until that
     * row is bound.
     */
    private fun pick(filters: RecyclerView, position: Int, value: Int) {
        val spinner = Store.row(filters, position).findViewById<Spinner>(R.id.spinner)
        spinner.setSelection(value)
    }

    @Test
    fun theChosenFiltersFindTheProductsAndOneGoesToTheCartWithItsTotal() {
        SignedIn.user("store1@example.com", "Store-2026")
        val store = Store.fromMenu("store") as BuyTicketsActivity
        val filters = store.findViewById<RecyclerView>(R.id.recyclerView)
        Store.until { filters.adapter?.itemCount == 1 }
        pick(filters, 0, 0)
        Store.until { filters.adapter!!.itemCount == 2 }
        pick(filters, 1, 1)
        // The products fragment appears only after both choices, and its view exists only once it
        // is created, so both must hold before it is read.
        Store.until { store.supportFragmentManager.fragments.any { it is BuyTicketsActivityFragment && it.view != null } }
        val productsScreen = store.supportFragmentManager.fragments.first { it is BuyTicketsActivityFragment }
        val products = productsScreen.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        Store.until { products.adapter!!.itemCount == 1 }
        assertEquals("Adult > Day", productsScreen.requireView().findViewById<TextView>(R.id.filterValues).text.toString())
        val product = Store.row(products, 0)
        assertEquals("Adult Day Pass", product.findViewById<TextView>(R.id.tv_product_name).text.toString())

        product.performClick()
        // Details are started for a result. The test opens them, sets the quantity, adds to cart
        // and returns the result to the store, which must then start the cart.
        val detailsIntent = shadowOf(store).nextStartedActivityForResult.intent
        assertEquals(ProductDetailsActivity::class.java.name, detailsIntent.component!!.className)
        val details = Store.open(detailsIntent)
        details.findViewById<EditText>(R.id.et_product_qty).setText("3")
        details.findViewById<Button>(R.id.btn_add_to_cart).performClick()
        shadowOf(store).receiveResult(detailsIntent, shadowOf(details).resultCode, shadowOf(details).resultIntent)

        val cartIntent = shadowOf(store).nextStartedActivity
        assertEquals(NewShoppingCartActivity::class.java.name, cartIntent.component!!.className)
        val cart = Store.open(cartIntent)
        assertEquals("3", Store.row(cart.findViewById(R.id.productListRecyclerView), 0).findViewById<TextView>(R.id.quantity).text.toString())
        // The expected total is 1800 formatted by the app's configuration, so it follows the same
        // currency format as the screen.
        assertEquals(Store.conf.getConfigurationPurchaseOptionsCurrencySymbol(1800), cart.findViewById<TextView>(R.id.totalValueTextView).text.toString())
    }
}
