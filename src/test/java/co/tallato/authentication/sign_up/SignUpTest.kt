/*
 * Signs up through the sign-in screen's link and answers the security questions that the sign-up
 * starts. A new address must create the account with the chosen answers and sign in. A taken
 * address must show the server's error and keep the screen open.
 */
package co.tallato.authentication.sign_up

import android.widget.TextView
import co.tallato.R
import co.tallato.SignedIn
import co.tallato.authentication.Screen
import co.tallato.buy_tickets.Store
import co.tallato.sdk.TallatoSDK
import co.tallato.securityquestion.SecurityQuestionTest
import org.hamcrest.CoreMatchers.hasItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThat
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SignUpTest {

    /** Fills the form, then answers the security questions the sign-up asks for and returns to it. */
    private fun signUp(email: String, password: String) = Screen.open().apply {
        findViewById<TextView>(R.id.signUpTextView).performClick()
        val form = Screen.form(this)
        Screen.type(form, "First name", "Nia")
        Screen.type(form, "Last name", "New")
        Screen.type(form, "Email", email)
        Screen.type(form, "Password", password)
        Screen.tap(form, "Sign Up")
        // Sign-up starts the questions screen for a result. The test opens it, picks questions 4
        // and 1 with their answers, and waits until it finishes; Store.until idles the main looper
        // for up to ten seconds. The test then hands its result back to the sign-up screen.
        val request = shadowOf(this).nextStartedActivityForResult.intent
        val questions = SecurityQuestionTest.open(request)
        SecurityQuestionTest.choose(questions, 4 to "Dune", 1 to "Rex")
        Store.until { questions.isFinishing }
        shadowOf(this).receiveResult(request, shadowOf(questions).resultCode, shadowOf(questions).resultIntent)
    }

    @Test
    fun signUpCreatesTheAccountWithTheChosenQuestionsAndSignsIn() {
        val screen = signUp("auth-new@example.com", "New-pass-1")
        Screen.waitFor("the screen to close") { screen.isFinishing }
        assertTrue(TallatoSDK.isLoggedIn())
        val saved = SecurityQuestionTest.saved(SignedIn.user("auth-new@example.com", "New-pass-1"))
        // The saved answers must come back in the order they were chosen, each paired with its
        // question's uuid: question 4 as sq-4 first, then question 1 as sq-1.
        assertEquals(listOf("sq-4" to "Dune", "sq-1" to "Rex"), (0 until saved.length()).map {
            saved.getJSONObject(it).getString("uuid") to saved.getJSONObject(it).getString("answer") })
    }

    @Test
    fun aTakenEMailShowsTheServersError() {
        val screen = signUp("auth1@example.com", "Another-1")
        assertThat(Screen.dialogTexts(), hasItem("This e-mail is already registered"))
        assertFalse(screen.isFinishing)
    }
}
