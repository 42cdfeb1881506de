package co.tallato.voucher_redeem

import android.view.View
import android.widget.EditText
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

    private fun type(code: VoucherCodeView, text: String) =
            text.forEachIndexed { i, c -> (code.getChildAt(i) as EditText).setText(c.toString()) }

    @Test
    fun aVoucherCodeIsRedeemedOnceThenRefused() {
        SignedIn.user("store1@example.com", "Store-2026")
        val screen = Store.fromMenu("ticket_voucher")
        val code = screen.findViewById<VoucherCodeView>(R.id.voucherCode)
        assertEquals(8, code.childCount)
        type(code, "wxyz9876")
        Store.until { screen.findViewById<View>(R.id.successLayout).visibility == View.VISIBLE }

        screen.findViewById<View>(R.id.pinLayout).visibility = View.VISIBLE
        type(code, "WXYZ9876")
        Store.until { screen.findViewById<View>(R.id.failureMessage).visibility == View.VISIBLE }
        assertEquals("", code.getValue())
    }
}
