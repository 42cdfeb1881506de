/*
 * Opens the forgot-password form from the sign-in screen and checks both answers to a reset
 * request. A known address shows the confirmation view. An unknown one shows the server's reason
 * in a dialog, and the confirmation stays hidden.
 */
package co.tallato.authentication.forgot_password

import android.view.View
import android.widget.TextView
import co.tallato.R
import co.tallato.authentication.Screen
import org.hamcrest.CoreMatchers.hasItem
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThat
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ForgotPasswordTest {

    @Test
    fun resetRequestIsSentAndConfirmed() {
        val screen = Screen.open()
        // The link opens the reset form inside the same activity, which is where the helper then
        // looks for it.
        screen.findViewById<TextView>(R.id.forgotPasswordTextView).performClick()
        val form = Screen.form(screen)
        Screen.type(form, "Email", "auth7@example.com")
        Screen.tap(form, "Reset Password")
        Screen.waitFor("the confirmation") { screen.findViewById<View>(R.id.forgotPasswordSuccess).isShown }
    }

    @Test
    fun anUnknownEMailIsRefusedWithTheServersReason() {
        val screen = Screen.open()
        screen.findViewById<TextView>(R.id.forgotPasswordTextView).performClick()
        val form = Screen.form(screen)
        Screen.type(form, "Email", "nobody@example.com")
        Screen.tap(form, "Reset Password")
        assertThat(Screen.dialogTexts(), hasItem("No such user"))
        assertFalse(screen.findViewById<View>(R.id.forgotPasswordSuccess).isShown)
    }
}
