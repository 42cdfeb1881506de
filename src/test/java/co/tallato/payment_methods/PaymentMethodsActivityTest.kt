/*
 * Tests the payment methods list and the ordering rule behind it. The first test signs in a user
 * with two stored cards, checks the default card is listed first, and deletes the second card with
 * a long tap and a confirmation. The second test sorts plain objects with
 * PaymentMethodOrderComparator to pin the order without any screen.
 */
package co.tallato.payment_methods

import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import co.tallato.R
import co.tallato.SignedIn
import co.tallato.buy_tickets.Store
import co.tallato.sdk.Helpers.PaymentMethod
import co.tallato.sdk.model.payment_methods.Card
import co.tallato.sdk.model.payment_methods.Wallet
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PaymentMethodsActivityTest {

    /**
     * Reads a card's label from the row at the position, as "BRAND last-four".
     */
    private fun number(list: RecyclerView, position: Int) =
            Store.row(list, position).findViewById<TextView>(R.id.tv_card_number).text.toString()

    @Test
    fun theStoredCardsAreListedDefaultFirstAndALongTapDeletesOne() {
        SignedIn.user("store1@example.com", "Store-2026")
        val screen = Store.fromMenu("payment_methods")
        val list = screen.findViewById<RecyclerView>(R.id.recyclerViewPaymentMethods)
        Store.until { list.adapter?.itemCount == 2 }
        // VISA 4242 is listed first, ahead of MASTERCARD 4444.
        assertEquals(listOf("VISA 4242", "MASTERCARD 4444"), listOf(number(list, 0), number(list, 1)))

        // A long tap on the card view opens a confirmation, and only its positive button deletes
        // the card.
        Store.row(list, 1).findViewById<android.view.View>(R.id.cv_payment_card).performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Store.until { list.adapter?.itemCount == 1 }
        assertEquals("VISA 4242", number(list, 0))
    }

    @Test
    fun theDefaultMethodComesFirstThenTheConfiguredOrder() {
        val wallet = Wallet(uuid = "w")
        val card = Card(uuid = "c")
        val defaultWallet = Wallet(uuid = "d", isDefault = true)
        // With false passed to the comparator, the default wallet "d" comes first. The card "c" is
        // expected before the plain wallet "w", although the wallet was listed first.
        val sorted = listOf<PaymentMethod>(wallet, card, defaultWallet).sortedWith(PaymentMethodOrderComparator(false))
        // Card and Wallet keep their uuid in separate types, so each element is cast to read it.
        assertEquals(listOf("d", "c", "w"), sorted.map { (it as? Card)?.uuid ?: (it as Wallet).uuid })
    }
}
