/*
 * Drives the voucher redemption screen end to end under Robolectric. A signed-in user opens it
 * from the menu and types a code into its per-character fields. The test waits for the success
 * panel and checks the newest receipt's card-type text. It then reopens the screen, enters the
 * same code in upper case, expects the failure message and sees the fields emptied.
 */
package co.tallato.voucher_redeem

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import co.tallato.R
import co.tallato.SignedIn
import co.tallato.buy_tickets.Store
import co.tallato.voucher_redeem.widgets.VoucherCodeView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VoucherRedeemActivityTest {

    /**
     * Puts one character into each child EditText in order, so the text must be no longer than the
     * number of children. Past the last child, getChildAt gives null and the cast throws.
     */
    private fun type(code: VoucherCodeView, text: String) =
            text.forEachIndexed { i, c -> (code.getChildAt(i) as EditText).setText(c.toString()) }

    /** The voucher screen from the settings menu, once it knows it is online. */
    private fun open(): Pair<Activity, VoucherCodeView> {
        val screen = Store.fromMenu("ticket_voucher") as FragmentActivity
        val fragment = screen.supportFragmentManager.fragments.first { it is VoucherRedeemFragment } as VoucherRedeemFragment
        // Returns only after the fragment reports itself online, so callers type into a screen
        // that has already reached that state.
        Store.until { fragment.isOnline() }
        return screen to screen.findViewById(R.id.voucherCode)
    }

    @Test
    fun aVoucherCodeIsRedeemedOnceThenRefused() {
        SignedIn.user("store1@example.com", "Store-2026")
        val (screen, code) = open()
        // Eight children, one field per character, matching the eight characters typed next.
        assertEquals(8, code.childCount)
        type(code, "wxyz9876")
        Store.until { screen.findViewById<View>(R.id.successLayout).visibility == View.VISIBLE }
        // newestReceipt(1) yields a pair; its second element is used as the receipt screen, whose
        // cardTypeUsed text must equal the voucher string resource.
        val receipt = Store.newestReceipt(1).second
        assertEquals(receipt.getString(R.string.voucher_code_str), receipt.findViewById<TextView>(R.id.cardTypeUsed).text.toString())

        val (again, sameCode) = open()
        // Differs from the first entry only in letter case; the test expects this to be refused
        // rather than taken as a new code.
        type(sameCode, "WXYZ9876")
        Store.until { again.findViewById<View>(R.id.failureMessage).visibility == View.VISIBLE }
        // An empty value shows the fields were cleared after the refusal.
        assertEquals("", sameCode.getValue())
    }
}
