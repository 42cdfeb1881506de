/*
 * Drives the Transfer Balance screen, reached from the card management list, for a rider with two
 * cards. It opens the target card picker and checks the limit check against one amount. It then
 * sends a valid transfer and confirms the new source balance on the card list.
 */
package co.tallato.transfer_balance

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import co.tallato.R
import co.tallato.manage.CardScreens.action
import co.tallato.manage.CardScreens.manage
import co.tallato.manage.CardScreens.pick
import co.tallato.manage.CardScreens.signIn
import co.tallato.manage.CardScreens.texts
import co.tallato.manage.CardScreens.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class TransferBalanceTest {

    @Test
    fun aTransferWithinTheLimitsMovesTheBalance() {
        signIn(6)
        val screen = action(manage(cards = 2), "Transfer Balance") as FragmentActivity
        val fragment = screen.supportFragmentManager.findFragmentById(R.id.transferBalanceFragment)!!
        val view = fragment.requireView()
        assertEquals("$15.00", view.findViewById<TextView>(R.id.cardBalance).text.toString())
        // Clicks the target field on each try until the fragment's private showingPopUp flag, read
        // through reflection, reports the card list popup as open; pick then chooses the first
        // card in it.
        waitUntil("the card list", screen) { view.findViewById<View>(R.id.toCardTextView).performClick() && fragment.javaClass.getDeclaredField("showingPopUp").apply { isAccessible = true }.getBoolean(fragment) }
        pick(fragment, 0)
        val amount = view.findViewById<EditText>(R.id.valueToTransferEditText)
        val transfer = view.findViewById<View>(R.id.transferBalance)

        // The target holds $40.00 of a $50.00 limit.
        amount.setText("$11.00")
        // $40.00 plus $11.00 is $51.00, over the $50.00 limit, so the error shows and Transfer
        // stays disabled.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.newBalanceErrorMsg).visibility)
        assertFalse(transfer.isEnabled)
        amount.setText("")
        amount.setText("$5.00")
        // $40.00 plus $5.00 gives the $45.00 preview, within the limit, so Transfer becomes
        // enabled.
        assertEquals("$45.00", view.findViewById<TextView>(R.id.newCardBalanceTextView).text.toString())
        assertTrue(transfer.isEnabled)
        transfer.performClick()
        val done = screen.getString(R.string.transfer_balance_msg_balance_transfer_success)
        waitUntil("the transfer", screen) { done in texts(screen) }
        // The source card fell from $15.00 to $10.00 once the $5.00 left it.
        assertTrue("$10.00" in texts(manage(cards = 2)))
    }
}
