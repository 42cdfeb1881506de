/*
 * Changes the password through its screen for a signed-in user. A sign-in with the new password
 * shows the server accepted it. A wrong current password brings back the server's own message in a
 * dialog.
 */
package co.tallato.authentication.change_password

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
class ChangePasswordTest {

    /**
     * Opens the screen, fills both fields and submits; the activity is returned so callers can
     * check its views.
     */
    private fun change(current: String, new: String) = Screen.open("CHANGE_PASSWORD").apply {
        val form = findViewById<View>(R.id.fragment)
        Screen.type(form, "Current password", current)
        Screen.type(form, "New password", new)
        Screen.tap(form, "Change Password")
    }

    @Test
    fun newPasswordIsKeptByTheServer() {
        SignedIn.user("auth3@example.com", "Password-3")
        val screen = change("Password-3", "Password-33")
        Screen.waitFor("the confirmation") { screen.findViewById<View>(R.id.changePasswordSuccess).isShown }
        SignedIn.user("auth3@example.com", "Password-33")
    }

    @Test
    fun wrongCurrentPasswordShowsTheServersError() {
        SignedIn.user("auth1@example.com", "Sign-in-1")
        change("not-the-password", "Password-11")
        assertThat(Screen.dialogTexts(), hasItem("The current password is wrong"))
    }
}
