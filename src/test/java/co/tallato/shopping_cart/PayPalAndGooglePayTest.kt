/*
 * Pays a cart of two single rides with PayPal and with Google Pay, and checks that each pays only
 * once approved. Before acting, the tests set static switches on PayPal and PaymentsClient: an
 * approval nonce, ready to pay and payment approved. unpaid clears them after each test. checkout
 * seeds the cart in the injected preferences and opens the payment screen from the cart's
 * checkout. server then reads back the rider's orders and available passes with the rider's token.
 */
package co.tallato.shopping_cart

import android.app.Activity
import android.content.Intent
import android.os.Looper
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
import com.braintreepayments.api.PayPal
import com.google.android.gms.wallet.PaymentsClient
import com.google.gson.Gson
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PayPalAndGooglePayTest {

    @After
    fun unpaid() {
        // Runs after every test; these settings are static, so without this reset they would carry
        // into the next test.
        PayPal.setApprovalNonce(null)
        PaymentsClient.setReadyToPay(false)
        PaymentsClient.setPaymentApproved(false)
    }

    /** The payment screen of a cart of two single rides, as the cart's checkout opens it. */
    private fun checkout(): Activity {
        // A fragment is created only so the app's component injects it and hands over the
        // preferences the cart is seeded through.
        val prefs = BuyTicketsActivityFragment().also { CustomerMobileApp.component.inject(it) }.sharedPreferences
        // Two rides at 250 each make a 500 total, which should yield two passes once paid.
        val rides = EntityResult(uuid = "product-adult-single", name = "Ride", salePrice = 250,
                organization = Organization("00000000-0000-4000-8000-000000000001"), quantity = 2)
        // commit writes synchronously, so the list is stored before the cart opens and reads it.
        prefs.edit().putString("entity_result_list", Gson().toJson(listOf(rides))).commit()
        val cart = Store.open(Intent(RuntimeEnvironment.getApplication(), NewShoppingCartActivity::class.java).putExtra("Source", "store"))
        cart.findViewById<Button>(R.id.checkoutButton).performClick()
        return Store.open(shadowOf(cart).nextStartedActivity)
    }

    private fun paid(screen: Activity) = (ShadowDialog.getLatestDialog() as? MaterialDialog)?.titleView?.text ==
            screen.getString(R.string.accept_payment_order_success_title)

    /** The rider's orders on the server, each as the type that paid it, and the count of usable passes. */
    private fun server(token: String): Pair<List<String>, Int> {
        // Each call is a GET on the tallato.overture_url property plus path, with the rider's
        // bearer token, and returns the reply's data object.
        fun data(path: String) = JSONObject(OkHttpClient().newCall(Request.Builder().url(System.getProperty("tallato.overture_url") + path)
                .header("Authorization", "Bearer $token").build()).execute().body()!!.string()).getJSONObject("data")
        val orders = data("v4.0/orders").getJSONArray("orders")
        // Only the first payment of each order is read, so one PayPal order gives
        // listOf("PAYPAL"). An order with no payments would throw here.
        val types = (0 until orders.length()).map { orders.getJSONObject(it).getJSONArray("payments").getJSONObject(0).getString("card_type") }
        // Pairing the types with the available-pass count lets one assertion cover both; nothing
        // paid reads as emptyList to 0.
        return types to data("v4.0/passes?status=available").getJSONArray("passes").length()
    }

    @Test
    fun aPayPalAccountAddedFromPaymentMethodsIsListedAndPaysTheCart() {
        val token = SignedIn.user("pay1@example.com", "Pay-2026")
        // The nonce is set before the account is added, so the PayPal flow started from payment
        // methods is approved.
        PayPal.setApprovalNonce("nonce-pay1-account")
        val methods = Store.fromMenu("payment_methods")
        methods.findViewById<Button>(R.id.buttonAddPaymentMethod).performClick()
        Store.until { methods.findViewById<Button>(R.id.buttonAddPayPal)?.isShown == true }
        methods.findViewById<Button>(R.id.buttonAddPayPal).performClick()
        // The account counts as added once the payment methods list holds one row.
        Store.until { methods.findViewById<RecyclerView>(R.id.recyclerViewPaymentMethods)?.adapter?.itemCount == 1 }
        val row = Store.row(methods.findViewById(R.id.recyclerViewPaymentMethods), 0)
        assertEquals("PayPal", row.findViewById<TextView>(R.id.tv_card_label).text.toString())

        val payment = checkout()
        val group = payment.findViewById<RadioGroup>(R.id.paymentMethodsGroup)
        Store.until { group.childCount > 0 }
        (0 until group.childCount).map { group.getChildAt(it) as RadioButton }.first { it.text.toString() == "PayPal" }.performClick()
        // Pays with the radio whose label is exactly PayPal.
        payment.findViewById<Button>(R.id.payButton).performClick()
        Store.until { paid(payment) }
        // One order paid as PAYPAL, and two passes for the two rides.
        assertEquals(listOf("PAYPAL") to 2, server(token))
    }

    @Test
    fun thePayPalApprovalAtCheckoutPaysOnlyOnceApproved() {
        val token = SignedIn.user("pay2@example.com", "Pay-2026")
        val payment = checkout()
        val button = payment.findViewById<Button>(R.id.payPalButton)
        Store.until { button.isShown }
        button.performClick()
        // With no approval nonce set, the tap ends in the cancelled message, and the server holds
        // no order and no passes.
        Store.until { (ShadowDialog.getLatestDialog() as? MaterialDialog)?.contentView?.text?.toString() == payment.getString(R.string.payment_methods_paypal_cancelled) }
        assertEquals(emptyList<String>() to 0, server(token))

        // Setting the nonce lets a second tap on the same button be approved and pay.
        PayPal.setApprovalNonce("nonce-pay2-checkout")
        button.performClick()
        Store.until { paid(payment) }
        assertEquals(listOf("PAYPAL") to 2, server(token))
    }

    @Test
    fun googlePayIsOfferedOnlyWhenReadyAndPaysOnlyOnceApproved() {
        val token = SignedIn.user("pay3@example.com", "Pay-2026")
        val notReady = checkout()
        // When Google Pay is not ready, the test waits until the no-methods text shows, and the
        // Google Pay button stays GONE.
        Store.until { notReady.findViewById<View>(R.id.noPaymentMethodsText).isShown }
        assertEquals(View.GONE, notReady.findViewById<View>(R.id.googlePayButton).visibility)

        // Ready to pay but not yet approved: the next checkout shows the Google Pay button, yet a
        // tap must not pay.
        PaymentsClient.setReadyToPay(true)
        val payment = checkout()
        val button = payment.findViewById<Button>(R.id.googlePayButton)
        Store.until { button.isShown }
        button.performClick()
        // Idles the main looper so any dialog the tap would raise is already shown before the
        // check that none is.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(emptyList<String>() to 0, server(token))

        // Once approval is on, the same button pays and the order's payment is typed GOOGLE_PAY.
        PaymentsClient.setPaymentApproved(true)
        button.performClick()
        Store.until { paid(payment) }
        assertEquals(listOf("GOOGLE_PAY") to 2, server(token))
    }
}
