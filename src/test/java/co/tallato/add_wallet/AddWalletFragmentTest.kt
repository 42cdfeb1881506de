/*
 * Creates a wallet named by the rider and checks that it is listed second under payment methods.
 * It then loads 15 into the wallet from the stored card and checks the new balance, the receipt in
 * purchase history, and the wallet's label at checkout.
 */
package co.tallato.add_wallet

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.tallato.R
import co.tallato.SignedIn
import co.tallato.buy_tickets.Store
import co.tallato.payment_methods.LoadMoneyWalletActivity
import co.tallato.shopping_cart.CheckoutTest
import com.afollestad.materialdialogs.MaterialDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AddWalletFragmentTest {

    /**
     * The user's list already holds one stored card, so the wallet is the second row (index 1).
     * Each call reopens the screen from the menu, so the row shows current data.
     */
    private fun walletRow(): Pair<android.app.Activity, android.view.View> {
        val methods = Store.fromMenu("payment_methods")
        val list = methods.findViewById<RecyclerView>(R.id.recyclerViewPaymentMethods)
        Store.until { list.adapter?.itemCount == 2 }
        return methods to Store.row(list, 1)
    }

    @Test
    fun aNewWalletIsListedAndLoadedWithMoneyFromTheStoredCard() {
        SignedIn.user("store4@example.com", "Store-2026")
        val methods = Store.fromMenu("payment_methods")
        methods.findViewById<Button>(R.id.buttonAddPaymentMethod).performClick()
        Store.until { methods.findViewById<Button>(R.id.buttonAddWallet)?.isShown == true }
        methods.findViewById<Button>(R.id.buttonAddWallet).performClick()
        Store.until { methods.findViewById<EditText>(R.id.editTextWalletNickName) != null }
        methods.findViewById<EditText>(R.id.editTextWalletNickName).setText("Commute")
        methods.findViewById<Button>(R.id.buttonCreateWallet).performClick()
        Store.until { methods.isFinishing }
        // Creating the wallet finishes the screen with code 800.
        assertEquals(800, shadowOf(methods).resultCode)

        val (list, wallet) = walletRow()
        assertEquals("Commute", wallet.findViewById<TextView>(R.id.tv_card_label).text.toString())
        // The tap starts the load screen, which the shadow records on the activity returned above.
        wallet.findViewById<android.view.View>(R.id.cv_payment_card).performClick()
        val load = Store.open(shadowOf(list).nextStartedActivity)
        assertEquals(LoadMoneyWalletActivity::class.java, load.javaClass)
        val cards = load.findViewById<android.widget.RadioGroup>(R.id.paymentMethodsGroup)
        // One radio button for the single stored card.
        Store.until { cards.childCount == 1 }
        load.findViewById<EditText>(R.id.reloadAmountEditText).setText("15")
        load.findViewById<Button>(R.id.payButton).performClick()
        // Waits until the latest dialog has the payment success title. The load runs
        // asynchronously, and a different dialog may be showing first.
        Store.until { (ShadowDialog.getLatestDialog() as? MaterialDialog)?.titleView?.text == load.getString(R.string.accept_payment_order_success_title) }

        val (_, loaded) = walletRow()
        // Typing 15 gives a balance of 1500 in the formatter's units, which checkout shows as
        // $15.00.
        assertEquals(Store.conf.getConfigurationPurchaseOptionsCurrencySymbol(1500), loaded.findViewById<TextView>(R.id.tv_card_expiration).text.toString())

        // The load's receipt opens from Purchase History.
        val (_, receipt) = Store.newestReceipt(1)
        val section = receipt.findViewById<RecyclerView>(R.id.orderReceiptRecycler).getChildAt(0)
        assertEquals(setOf("1x Stored value"), Store.tickets(section.findViewById(R.id.orderItemListLayout)))
        assertEquals(Store.conf.getConfigurationPurchaseOptionsCurrencySymbol(1500), section.findViewById<TextView>(R.id.totalTextView).text.toString())

        // Checkout offers it by the name the rider gave.
        val offered = CheckoutTest.methods(CheckoutTest.checkout())
        // Checkout labels the wallet as its nickname, then "wallet", then the balance in brackets.
        assertTrue((0 until offered.childCount).map { (offered.getChildAt(it) as TextView).text.toString() }.contains("Commute wallet ($15.00)"))
    }
}
