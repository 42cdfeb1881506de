/*
 * Covers sign-in end to end. E-mail and password are checked against the server: good credentials,
 * wrong credentials, invalid fields caught on screen, a deactivated account, and an unverified
 * address whose verification can be sent again. The Apple, Google and Facebook paths are covered
 * too; their provider results are set up before the screen opens. A success shows as the screen
 * finishing with a session. A failure shows as a dialog text, with the screen left open or without
 * a session.
 */
package co.tallato.authentication.signin

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.TextView
import co.tallato.R
import co.tallato.authentication.Screen
import co.tallato.sdk.TallatoSDK
import com.facebook.AccessToken
import com.facebook.login.LoginManager
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.auth.FirebaseAuth
import org.hamcrest.CoreMatchers.hasItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThat
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SignInTest {

    /**
     * Writes straight into the fields and clicks sign in; the activity is returned so tests can
     * read its views and dialogs.
     */
    private fun signIn(email: String, password: String) = Screen.open().apply {
        findViewById<TextView>(R.id.emailSignInTextInputEditText).text = email
        // Typed and erased, for an empty password.
        findViewById<TextView>(R.id.passwordSignInTextInputEditText).text = password.ifEmpty { "x" }
        findViewById<TextView>(R.id.passwordSignInTextInputEditText).text = password
        findViewById<Button>(R.id.signInButton).performClick()
    }

    @Test
    fun goodCredentialsSignInAndCloseTheScreen() {
        val screen = signIn("auth1@example.com", "Sign-in-1")
        Screen.waitFor("the screen to close") { screen.isFinishing }
        // After the screen finishes, the name label holds the signed-in user's full name from the
        // server.
        assertEquals("Ada First", screen.findViewById<TextView>(R.id.signInUserNameTextView).text.toString())
        assertTrue(TallatoSDK.isLoggedIn())
    }

    @Test
    fun wrongPasswordIsRefused() {
        val screen = signIn("auth1@example.com", "wrong")
        assertThat(Screen.dialogTexts(), hasItem(screen.getString(R.string.sign_in_popup_wrong_credentials)))
        assertFalse(screen.isFinishing)
        assertFalse(TallatoSDK.isLoggedIn())
    }

    @Test
    fun invalidFieldsAreRefusedOnScreen() {
        // An address without an e-mail's form and an empty password must both fail on the screen
        // itself.
        val screen = signIn("not-an-e-mail", "")
        Screen.idle()
        assertEquals(screen.getString(R.string.sign_in_invalid_email),
                screen.findViewById<TextInputLayout>(R.id.emailSignInTextInputLayout).error.toString())
        assertEquals(screen.getString(R.string.sign_in_password_cannot_be_empty),
                screen.findViewById<TextInputLayout>(R.id.passwordSignInTextInputLayout).error.toString())
        // No dialog may appear, since both errors are set on the fields themselves.
        assertNull(Screen.latestDialog())
        assertFalse(screen.isFinishing)
    }

    @Test
    fun deactivatedAccountIsRefused() {
        val screen = signIn("auth9@example.com", "Deactivated-9")
        assertThat(Screen.dialogTexts(), hasItem("This account is deactivated"))
        assertFalse(screen.isFinishing)
        assertFalse(TallatoSDK.isLoggedIn())
    }

    @Test
    fun unverifiedEMailIsStoppedAndVerificationResent() {
        val screen = signIn("auth6@example.com", "Verify-66")
        assertThat(Screen.dialogTexts(), hasItem(screen.getString(R.string.sign_up_email_verification_required)))
        (Screen.latestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        Screen.waitFor("the resend answer") {
            Screen.latestDialog()?.let { Screen.texts(it.window!!.decorView) }?.contains(screen.getString(R.string.msg_verification_email_sent)) == true
        }
        assertFalse(screen.isFinishing)
    }

    @Test
    fun appleSignInOpensTheAccountThroughTheServer() {
        // The Firebase sign-in is given its token, e-mail and name before the screen opens, so the
        // Apple button's flow receives them when clicked.
        FirebaseAuth.signInAs("apple-id-token-1", "auth-apple@example.com", "Ann Apple")
        val screen = Screen.open()
        assertTrue(screen.findViewById<Button>(R.id.appleSignInButton).isShown)
        screen.findViewById<Button>(R.id.appleSignInButton).performClick()
        Screen.waitFor("the screen to close") { screen.isFinishing }
        assertTrue(TallatoSDK.isLoggedIn())
    }

    @Test
    fun cancelledProviderSignInShowsAnError() {
        // With no token, e-mail or name, the provider sign-in yields nothing, and the screen must
        // show its generic error without starting a session.
        FirebaseAuth.signInAs(null, null, null)
        val screen = Screen.open()
        screen.findViewById<Button>(R.id.appleSignInButton).performClick()
        assertThat(Screen.dialogTexts(), hasItem(screen.getString(R.string.something_went_wrong)))
        assertFalse(TallatoSDK.isLoggedIn())
    }

    /** Taps the provider's button and answers the sign-in activity it starts, as that activity would. */
    private fun providerSignIn(button: Int, resultCode: Int = Activity.RESULT_OK) = Screen.open().apply {
        findViewById<Button>(button).performClick()
        shadowOf(this).receiveResult(shadowOf(this).nextStartedActivityForResult.intent, resultCode, Intent())
    }

    @Test
    fun googleSignInOpensTheAccountThroughTheServer() {
        GoogleSignIn.signInAs("google-id-token-1", "social-google@example.com")
        val screen = providerSignIn(R.id.googleSignInButton)
        Screen.waitFor("the screen to close") { screen.isFinishing }
        // The label shows the e-mail that the Google sign-in was set up with.
        assertEquals("social-google@example.com", screen.findViewById<TextView>(R.id.signInUserNameTextView).text.toString())
        assertTrue(TallatoSDK.isLoggedIn())
    }

    @Test
    fun facebookSignInOpensTheAccountThroughTheServerAndEndsTheSession() {
        LoginManager.signInAs("facebook-token-1", "social-facebook@example.com", "Fay Book")
        val screen = providerSignIn(R.id.facebookSignInButton)
        Screen.waitFor("the screen to close") { screen.isFinishing }
        assertEquals("social-facebook@example.com", screen.findViewById<TextView>(R.id.signInUserNameTextView).text.toString())
        assertTrue(TallatoSDK.isLoggedIn())
        // No Facebook access token may remain once the server session exists.
        assertNull(AccessToken.getCurrentAccessToken())
    }

    @Test
    fun cancelledGoogleAndFacebookSignInsShowAnError() {
        // Google has no token at all. Facebook has a token, but its activity answers
        // RESULT_CANCELED. Each path must end in the generic error without a session.
        GoogleSignIn.signInAs(null, null)
        LoginManager.signInAs("facebook-token-2", "social-facebook@example.com", null)
        for ((button, resultCode) in listOf(R.id.googleSignInButton to Activity.RESULT_OK, R.id.facebookSignInButton to Activity.RESULT_CANCELED)) {
            val screen = providerSignIn(button, resultCode)
            assertThat(Screen.dialogTexts(), hasItem(screen.getString(R.string.something_went_wrong)))
            assertFalse(TallatoSDK.isLoggedIn())
            // The dialog is dismissed so the next pass starts without the previous error still
            // showing.
            Screen.latestDialog()!!.dismiss()
        }
    }
}
