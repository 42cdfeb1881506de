/*
 * Redeems one voucher code twice for a signed-in user. The first time shows the success view; the
 * second shows the server's refusal in a dialog.
 */
package co.tallato.authentication.voucher_code

import android.view.View
import co.tallato.R
import co.tallato.SignedIn
import co.tallato.authentication.Screen
import org.hamcrest.CoreMatchers.hasItem
import org.junit.Assert.assertThat
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VoucherCodeTest {

    private fun redeem(code: String) = Screen.open("VOUCHER_CODE").findViewById<View>(R.id.fragment).apply {
        Screen.type(this, "Voucher code", code)
        Screen.tap(this, "Redeem")
    }

    @Test
    fun voucherIsRedeemedOnceOnly() {
        SignedIn.user("auth8@example.com", "Voucher-8")
        val form = redeem("AUTH-WELCOME-8")
        Screen.waitFor("the confirmation") { form.findViewById<View>(R.id.voucherCodeSuccess).isShown }

        // The second redeem opens a fresh screen with the same code, which the server must refuse
        // now that it has been used.
        redeem("AUTH-WELCOME-8")
        assertThat(Screen.dialogTexts(), hasItem("This voucher code was already used"))
    }
}
