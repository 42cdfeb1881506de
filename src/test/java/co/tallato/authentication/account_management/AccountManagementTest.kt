/*
 * Checks the account management screen end to end against the server for a signed-in user. An
 * edited name survives reopening the screen. An e-mail change is confirmed through a verification
 * prompt and ends the session. A token the server does not know signs the user out and closes the
 * screen.
 */
package co.tallato.authentication.account_management

import android.view.View
import co.tallato.R
import co.tallato.SignedIn
import co.tallato.authentication.Screen
import co.tallato.sdk.TallatoSDK
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import org.hamcrest.CoreMatchers.hasItem
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThat
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountManagementTest {

    /**
     * Returns the fragment container, so lookups by label stay inside the form.
     */
    private fun profile() = Screen.open("ACCOUNT_MANAGEMENT").findViewById<View>(R.id.fragment)

    private fun waitForSaved(form: View) = Screen.waitFor("the confirmation") { form.findViewById<View>(R.id.accountManagementSuccess).isShown }

    @Test
    fun editedProfileIsKeptByTheServer() {
        SignedIn.user("auth2@example.com", "Profile-2")
        val form = profile()
        Screen.waitFor("the profile") { Screen.texts(form).contains("Ben") }
        Screen.type(form, "First name", "Bea")
        Screen.tap(form, "Save")
        waitForSaved(form)

        // A newly opened screen loads the profile again, so seeing the new name there shows the
        // server kept it.
        val again = profile()
        Screen.waitFor("the saved profile") { Screen.texts(again).contains("Bea") }
    }

    @Test
    fun changedEMailAsksForVerificationThenSignsOut() {
        SignedIn.user("auth10@example.com", "Moving-10")
        val form = profile()
        Screen.waitFor("the profile") { Screen.texts(form).contains("auth10@example.com") }
        Screen.type(form, "Email", "auth10-new@example.com")
        // A later field keeps the e-mail change.
        Screen.type(form, "Last name", "Ten")
        Screen.tap(form, "Save")
        assertThat(Screen.dialogTexts(), hasItem(form.context.getString(R.string.msg_email_verification_profile_change)))
        (Screen.latestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        waitForSaved(form)
        Screen.waitFor("the sign-out") { !TallatoSDK.isLoggedIn() }
        SignedIn.user("auth10-new@example.com", "Moving-10")
    }

    @Test
    fun expiredSessionIsClosed() {
        SignedIn.user("auth1@example.com", "Sign-in-1")
        // A token the server does not know makes the screen's requests fail, and that must end the
        // session.
        TallatoSDK.SDKUtility.setAuthToken("a-token-the-server-no-longer-knows")
        val screen = Screen.open("ACCOUNT_MANAGEMENT")
        Screen.waitFor("the sign-out") { !TallatoSDK.isLoggedIn() }
        Screen.waitFor("the screen to close") { screen.isFinishing }
    }
}
