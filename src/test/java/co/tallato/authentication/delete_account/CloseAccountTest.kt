/*
 * Closes an account from the profile's Close Account entry and clicks delete. The shared helper
 * then checks that the confirmed closing signs the user out and that the server refuses the same
 * credentials at sign-in.
 */
package co.tallato.authentication.delete_account

import android.widget.Button
import co.tallato.R
import co.tallato.SignedIn
import co.tallato.authentication.Screen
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
        Screen.confirmedAccountEndIsRefusedAtSignIn(screen, profile, "auth5@example.com", "Close-555")
    }
}
