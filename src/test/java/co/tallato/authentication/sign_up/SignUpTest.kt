package co.tallato.authentication.sign_up

import android.view.View
import android.widget.TextView
import co.tallato.R
import co.tallato.SignedIn
import co.tallato.authentication.Screen
import co.tallato.sdk.TallatoSDK
import org.hamcrest.CoreMatchers.hasItem
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThat
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SignUpTest {

    private fun signUp(email: String, password: String) = Screen.open().apply {
        findViewById<TextView>(R.id.signUpTextView).performClick()
        val form = Screen.form(this)
        Screen.type(form, "First name", "Nia")
        Screen.type(form, "Last name", "New")
        Screen.type(form, "Email", email)
        Screen.type(form, "Password", password)
        Screen.tap(form, "Sign Up")
    }

    @Test
    fun signUpCreatesTheAccountAndSignsIn() {
        val screen = signUp("auth-new@example.com", "New-pass-1")
        Screen.waitFor("the screen to close") { screen.isFinishing }
        assertTrue(TallatoSDK.isLoggedIn())
        SignedIn.user("auth-new@example.com", "New-pass-1")
    }

    @Test
    fun aTakenEMailShowsTheServersError() {
        val screen = signUp("auth1@example.com", "Another-1")
        assertThat(Screen.dialogTexts(), hasItem("This e-mail is already registered"))
        assertFalse(screen.isFinishing)
    }
}
