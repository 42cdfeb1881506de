/*
 * Deactivates an account that still holds wallet funds. The screen first shows the balance and the
 * default card. The test then swaps in the second saved card through the payment method picker,
 * confirms the deactivation and checks that sign-in is refused.
 */
package co.tallato.authentication.delete_account

import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.tallato.R
import co.tallato.SignedIn
import co.tallato.authentication.Screen
import co.tallato.buy_tickets.Store
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeleteAccountTest {

    @Test
    fun theWalletFundsGoToThePickedCardAndTheDeactivatedAccountIsRefusedAtSignIn() {
        SignedIn.user("auth11@example.com", "Wallet-11")
        val profile = Screen.open("ACCOUNT_MANAGEMENT")
        val screen = Screen.fromProfile(profile, "Deactivate Account")
        val form = Screen.form(screen)
        val card = form.findViewById<TextView>(R.id.textViewPaymentCardLastFourDigitAndNickName)
        // The wallet row must start with the amount 1250 as the app's own configuration formats
        // it, so the check follows the screen's currency format.
        Screen.waitFor("the wallet with funds") { Screen.texts(form).any { it.startsWith(Store.conf.getConfigurationPurchaseOptionsCurrencySymbol(1250).toString()) } }
        assertEquals("4242 Work card", card.text.toString())

        form.findViewById<TextView>(R.id.textViewChangePaymentMethod).performClick()
        // The picker is started for a result. The test opens it itself, waits for both saved
        // cards, picks the second row and hands the picker's result back to this screen, as the
        // system would.
        val pick = shadowOf(screen).nextStartedActivityForResult.intent
        val methods = Store.open(pick)
        Store.until { methods.findViewById<RecyclerView>(R.id.recyclerViewPaymentMethods).adapter?.itemCount == 2 }
        Store.row(methods.findViewById(R.id.recyclerViewPaymentMethods), 1).performClick()
        shadowOf(screen).receiveResult(pick, shadowOf(methods).resultCode, shadowOf(methods).resultIntent)
        assertEquals("4444 Home card", card.text.toString())

        form.findViewById<Button>(R.id.deleteButton).performClick()
        Screen.confirmedAccountEndIsRefusedAtSignIn(screen, profile, "auth11@example.com", "Wallet-11")
    }
}
