package co.tallato.authentication.delete_account

import android.widget.Button
import android.widget.TextView
import co.tallato.R
import co.tallato.SignedIn
import co.tallato.authentication.Screen
import co.tallato.sdk.TallatoSDK
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CloseAccountTest {

    @Test
    fun closedAccountIsSignedOutAndRefusedAtSignIn() {
        SignedIn.user("auth5@example.com", "Close-555")
        val profile = Screen.open("ACCOUNT_MANAGEMENT")
        val screen = Screen.fromProfile(profile, "Close Account")
        screen.findViewById<Button>(R.id.deleteButton).performClick()
        Screen.dialogTexts()
        (Screen.latestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        Screen.waitFor("the screen to close") { screen.isFinishing }
        assertFalse(TallatoSDK.isLoggedIn())
        Screen.returnResult(screen, profile)
        assertTrue(profile.isFinishing)

        val signIn = Screen.open()
        signIn.findViewById<TextView>(R.id.emailSignInTextInputEditText).text = "auth5@example.com"
        signIn.findViewById<TextView>(R.id.passwordSignInTextInputEditText).text = "Close-555"
        signIn.findViewById<Button>(R.id.signInButton).performClick()
        Screen.dialogTexts()
        assertFalse(TallatoSDK.isLoggedIn())
    }
}
