/*
 * Buys two Adult Day Passes through the whole store flow and pays for them each way checkout
 * offers: a card added from checkout, the wallet, cash at a store, iDEAL and DotPay. Each test
 * uses its own rider. checkout(email, password) signs in, keeps the token and runs the companion's
 * checkout. That walks the store filters, product details and cart to a payment screen with its
 * methods loaded. payWith then picks a method and pays. After paying, each test reads the rider's
 * orders, passes or wallets straight from the server with the same token.
 */
package co.tallato.shopping_cart

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.tallato.R
import co.tallato.SignedIn
import co.tallato.add_payment_card.AddPaymentCardActivity
import co.tallato.add_payment_card.AddPaymentCardFragment
import co.tallato.buy_tickets.BuyTicketsActivity
import co.tallato.buy_tickets.BuyTicketsActivityFragment
import co.tallato.buy_tickets.Store
import co.tallato.incomm.SelectRetailerActivity
import com.afollestad.materialdialogs.MaterialDialog
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A new rider's cart of two Adult Day Passes ($12.00), bought from "Buy Tickets", paid each way checkout offers. */
@RunWith(RobolectricTestRunner::class)
class CheckoutTest {

    /**
     * Set by checkout(email, password) and read by server, so server must only be called after
     * that sign-in.
     */
    private lateinit var token: String

    private fun checkout(email: String, password: String): Activity {
        // The token SignedIn.user returns is what server sends as the bearer token.
        token = SignedIn.user(email, password)
        return checkout()
    }

    /**
     * Clicks the first radio whose text starts with method, such as VISA •••• 1111 or Commute
     * wallet ($20.00), then pays. If no radio matches, first throws NoSuchElementException.
     */
    private fun payWith(pay: Activity, method: String) {
        val group = methods(pay)
        (0 until group.childCount).map { group.getChildAt(it) as RadioButton }.first { it.text.toString().startsWith(method) }.performClick()
        pay.findViewById<Button>(R.id.payButton).performClick()
    }

    /**
     * Gives false rather than failing when no dialog is shown yet or it is not a MaterialDialog,
     * so Store.until can poll it.
     */
    private fun dialogShows(pay: Activity, title: Int) = (ShadowDialog.getLatestDialog() as? MaterialDialog)?.titleView?.text == pay.getString(title)

    /** The stand-in server's answer to the rider's request. */
    private fun server(path: String, body: String? = null): JSONObject {
        // The base URL comes from the tallato.overture_url system property and path is appended as
        // it is, such as v4.0/orders.
        val request = Request.Builder().url(System.getProperty("tallato.overture_url") + path).header("Authorization", "Bearer $token")
        // Passing a body turns the request into a JSON POST; without one it stays a GET.
        if (body != null) request.post(RequestBody.create(MediaType.parse("application/json"), body))
        // Only the reply's data object is returned, and a reply with no body fails at the !!.
        return JSONObject(OkHttpClient().newCall(request.build()).execute().body()!!.string()).getJSONObject("data")
    }

    /**
     * Counts the passes the server lists as available: two after a paid cart, zero while the order
     * is unpaid.
     */
    private fun passes() = server("v4.0/passes?status=available").getJSONArray("passes").length()

    /**
     * Takes the first entry of the order list as the rider's latest order.
     */
    private fun lastOrder() = server("v4.0/orders").getJSONArray("orders").getJSONObject(0)

    @Test
    fun aRiderWithoutAMethodAddsACardFromCheckoutAndPaysWithIt() {
        val pay = checkout("checkout1@example.com", "Checkout-1")
        // With no stored method, tapping the no-methods text starts payment methods for a result.
        pay.findViewById<TextView>(R.id.noPaymentMethodsText).performClick()
        // The intent is kept so that a result for it can be delivered back to the payment screen
        // later.
        val methodsIntent = shadowOf(pay).nextStartedActivityForResult.intent
        val methods = Store.open(methodsIntent)
        methods.findViewById<Button>(R.id.buttonAddPaymentMethod).performClick()
        Store.until { methods.findViewById<Button>(R.id.buttonAddCard)?.isShown == true }
        methods.findViewById<Button>(R.id.buttonAddCard).performClick()
        val add = Store.open(shadowOf(methods).nextStartedActivityForResult.intent)
        "4111111111111111".forEach { add.findViewById<EditText>(R.id.editTextCard).append(it.toString()) }
        // The card number above is typed one digit at a time so each keystroke passes through the
        // field's input handling. The expiry is entered as the four digits 1230, with no
        // separator.
        add.findViewById<EditText>(R.id.editTextExpiration).setText("1230")
        add.findViewById<EditText>(R.id.editTextCVV).setText("123")
        add.findViewById<EditText>(R.id.editTextZipCode).setText("62701")
        add.findViewById<EditText>(R.id.editTextAddress).setText("1 Main St")
        val form = (add as AddPaymentCardActivity).supportFragmentManager.fragments.first { it is AddPaymentCardFragment } as AddPaymentCardFragment
        // Save is pressed only once the add-card form reports that it is online.
        Store.until { form.isOnline() }
        add.findViewById<Button>(R.id.buttonSave).performClick()
        // The card screen finishing is the sign that the save is done.
        Store.until { add.isFinishing }
        // Robolectric does not return results on its own, so a cancel is delivered for the methods
        // screen. The payment screen is expected to show the new card even after that cancel.
        shadowOf(pay).receiveResult(methodsIntent, Activity.RESULT_CANCELED, null)

        // The new card is looked up by view id 0, the id the test expects the first method radio
        // to carry.
        Store.until { methods(pay).findViewById<RadioButton>(0) != null }
        assertEquals("VISA •••• 1111", methods(pay).findViewById<RadioButton>(0).text.toString())
        payWith(pay, "VISA •••• 1111")
        Store.until { dialogShows(pay, R.string.accept_payment_order_success_title) }
        assertEquals(2, passes())
        assertEquals("CREDIT_CARD", lastOrder().getString("payment_type"))
    }

    @Test
    fun theCartIsPaidFromTheRidersWallet() {
        val pay = checkout("checkout2@example.com", "Checkout-2")
        payWith(pay, "Commute wallet ($20.00)")
        Store.until { dialogShows(pay, R.string.accept_payment_order_success_title) }
        assertEquals(2, passes())
        // The wallet showed $20.00 before paying, so the $12.00 cart leaves 2000 − 1200 = 800 in
        // cents.
        assertEquals(800, server("v2.0/payment_methods").getJSONObject("stored_wallets").getJSONArray("wallets").getJSONObject(0).getInt("available_amount"))
    }

    @Test
    fun cashAtAStoreLeavesTheOrderUnpaidAndShowsItsBarcodeAtTheStoreChosen() {
        val pay = checkout("checkout3@example.com", "Checkout-3")
        payWith(pay, "Pay cash at a store")
        // The store chooser is started only after the order is placed, so the test waits for it
        // before taking its intent.
        Store.until { shadowOf(pay).peekNextStartedActivity() != null }
        val stores = Store.open(shadowOf(pay).nextStartedActivity)
        assertEquals(SelectRetailerActivity::class.java, stores.javaClass)
        // A cash order stays pending and issues no passes.
        assertEquals("PAYMENTS_PENDING", lastOrder().getString("status_name"))
        assertEquals(0, passes())
        assertEquals("10000000000000", Store.barcodeAtAStore(stores))
    }

    @Test
    fun anIdealPaymentLeftUnpaidAtTheBanksPageIsRefused() {
        val pay = checkout("checkout4@example.com", "Checkout-4")
        payWith(pay, "iDEAL")
        // Choosing iDEAL first raises a MaterialDialog asking for the bank, with the issuer prompt
        // as its title.
        Store.until { (ShadowDialog.getLatestDialog() as? MaterialDialog)?.titleView?.text == pay.getString(R.string.accept_payment_ideal_issuer) }
        val banks = (ShadowDialog.getLatestDialog() as MaterialDialog).recyclerView
        // Picks the second bank listed, which starts the bank's page for a result.
        Store.row(banks, 1).performClick()
        Store.until { shadowOf(pay).peekNextStartedActivityForResult() != null }
        val page = shadowOf(pay).nextStartedActivityForResult.intent
        // The order is already recorded as IDEAL once the bank's page has started, before anything
        // is paid.
        assertEquals("IDEAL", lastOrder().getString("payment_type"))

        // A cancel from the bank's page, with nothing paid on the server, ends in the
        // not-completed message, and the order stays pending.
        shadowOf(pay).receiveResult(page, Activity.RESULT_CANCELED, null)
        Store.until { (ShadowDialog.getLatestDialog() as? MaterialDialog)?.contentView?.text?.toString() == "The payment was not completed" }
        assertEquals("PAYMENTS_PENDING", lastOrder().getString("status_name"))
        assertEquals(0, passes())
    }

    @Test
    fun aDotPayPaymentMadeOnItsHostedPageCompletesTheOrder() {
        val pay = checkout("checkout5@example.com", "Checkout-5")
        payWith(pay, "DotPay")
        Store.until { shadowOf(pay).peekNextStartedActivityForResult() != null }
        val page = shadowOf(pay).nextStartedActivityForResult.intent
        // The hosted page's URL comes from the started intent. Its path, with the base URL cut off
        // and /payment appended, is posted to mark the order paid on the server.
        val url = page.getStringExtra("url")!!
        // The rider pays on the payment service's page.
        server(url.substringAfter(System.getProperty("tallato.overture_url")!!) + "/payment", "{}")

        // The page returns a cancel just as in the iDEAL test, yet here the order is paid on the
        // server and success is expected. The outcome follows the order's state, not the result
        // code.
        shadowOf(pay).receiveResult(page, Activity.RESULT_CANCELED, null)
        Store.until { dialogShows(pay, R.string.accept_payment_order_success_title) }
        assertEquals("PAYMENTS_COMPLETE", lastOrder().getString("status_name"))
        assertEquals(2, passes())
    }

    companion object {
        /** The checkout of the signed-in rider's cart, its payment methods loaded. */
        fun checkout(): Activity {
            val store = Store.fromMenu("store") as BuyTicketsActivity
            val filters = store.findViewById<RecyclerView>(R.id.recyclerView)
            // Only one filter row shows at first. Choosing its first option brings a second filter
            // row, and after the second option is chosen the product list is awaited.
            Store.until { filters.adapter?.itemCount == 1 }
            Store.row(filters, 0).findViewById<Spinner>(R.id.spinner).setSelection(0)
            Store.until { filters.adapter!!.itemCount == 2 }
            Store.row(filters, 1).findViewById<Spinner>(R.id.spinner).setSelection(1)
            // The product list lives in BuyTicketsActivityFragment and exists only once that
            // fragment has a view, so the lookup waits for it.
            Store.until { store.supportFragmentManager.fragments.any { it is BuyTicketsActivityFragment && it.view != null } }
            val products = (store.supportFragmentManager.fragments.first { it is BuyTicketsActivityFragment }).requireView().findViewById<RecyclerView>(R.id.recyclerView)
            Store.until { products.adapter!!.itemCount == 1 }
            Store.row(products, 0).performClick()
            // The details screen is started for a result, and its intent is kept so that result
            // can be handed back.
            val detailsIntent = shadowOf(store).nextStartedActivityForResult.intent
            val details = Store.open(detailsIntent)
            // A quantity of 2 at $6.00 each gives the $12.00 total checked below.
            details.findViewById<EditText>(R.id.et_product_qty).setText("2")
            details.findViewById<Button>(R.id.btn_add_to_cart).performClick()
            // The details screen's own result code and data are delivered to the store by hand,
            // after which the store has started the cart.
            shadowOf(store).receiveResult(detailsIntent, shadowOf(details).resultCode, shadowOf(details).resultIntent)
            val cart = Store.open(shadowOf(store).nextStartedActivity)
            cart.findViewById<Button>(R.id.checkoutButton).performClick()
            val pay = Store.open(shadowOf(cart).nextStartedActivity)
            assertEquals("Total: $12.00", pay.findViewById<TextView>(R.id.acceptPaymentTotal).text.toString())
            // The methods count as ready once the progress view is hidden and at least one radio
            // exists.
            Store.until { !pay.findViewById<android.view.View>(R.id.acceptPaymentProgress).isShown && methods(pay).childCount > 0 }
            // Robolectric keeps every screen started so far: only those checkout starts are looked at.
            while (shadowOf(pay).nextStartedActivityForResult != null || shadowOf(pay).nextStartedActivity != null) continue
            return pay
        }

        /**
         * Looks the group up afresh on each call, so it reflects whatever the screen holds at that
         * moment.
         */
        fun methods(pay: Activity): RadioGroup = pay.findViewById(R.id.paymentMethodsGroup)
    }
}
