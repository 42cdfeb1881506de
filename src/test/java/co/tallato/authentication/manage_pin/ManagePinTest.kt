/*
 * Sets a new PIN for a signed-in user by writing straight into both PIN fields and pressing save.
 * Matching entries must show the success text in the result layout. Differing entries must show
 * the mismatch error on the confirmation field.
 */
package co.tallato.authentication.manage_pin

import android.view.View
import android.widget.Button
import android.widget.TextView
import co.tallato.R
import co.tallato.SignedIn
import co.tallato.authentication.Screen
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ManagePinTest {

    private fun change(pin: String, confirm: String) = Screen.open("MANAGE_PIN").apply {
        findViewById<TextView>(R.id.pinEditText).text = pin
        findViewById<TextView>(R.id.confirmPinEditText).text = confirm
        findViewById<Button>(R.id.saveButton).performClick()
    }

    @Test
    fun newPinIsSaved() {
        SignedIn.user("auth4@example.com", "Pin-4444")
        val screen = change("2468", "2468")
        Screen.waitFor("the confirmation") {
            // The success message is searched for among all texts of the result layout, so its
            // place in that layout does not matter.
            Screen.texts(screen.findViewById<View>(R.id.resultStateLayout)).contains(screen.getString(R.string.msg_pin_change_success))
        }
    }

    @Test
    fun pinsThatDontMatchAreRefusedOnTheConfirmField() {
        SignedIn.user("auth4@example.com", "Pin-4444")
        val screen = change("1357", "1358")
        val confirm = screen.findViewById<TextInputLayout>(R.id.confirmPinLayout)
        // Waiting for a non-empty error before comparing keeps the check from reading the field
        // before validation has run.
        Screen.waitFor("the error") { confirm.error?.isNotEmpty() == true }
        assertEquals(screen.getString(R.string.msg_pin_mismatch), confirm.error.toString())
    }
}
