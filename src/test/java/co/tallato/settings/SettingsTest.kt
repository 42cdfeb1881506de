/*
 * Drives the Settings screen under Robolectric for signed-in and signed-out riders. Each test
 * first signs in with SignedIn or signs out with TallatoSDK, then builds or opens the screen. It
 * finds rows in the menu's RecyclerView by their text, using the MenuTest helpers. signOut sits in
 * the companion so other tests can reuse the sign-out flow with its confirmation.
 */
package co.tallato.settings

import android.os.Looper
import android.view.View
import co.tallato.R
import co.tallato.SignedIn
import co.tallato.buy_tickets.Store
import co.tallato.menu.MenuTest.Companion.rowWith
import co.tallato.menu.MenuTest.Companion.texts
import co.tallato.sdk.TallatoSDK
import co.tallato.securityquestion.SecurityQuestionActivity
import co.tallato.userphoto.AccountPhotoActivity
import co.tallato.webview.WebViewActivity
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    @Test
    fun signedInRowsOpenTheirScreens() {
        SignedIn.user("profile1@example.com", "Profile-2026")
        val screen = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // Runs the tasks queued on the main looper so the menu's rows are bound before their texts
        // are read.
        shadowOf(Looper.getMainLooper()).idle()
        val list = screen.findViewById<View>(R.id.settingsMenuGroupRecyclerView)
        assertTrue(texts(list).containsAll(listOf("Account", "Account Photo", "Security Questions", "Payments")))

        rowWith(list, "Security Questions")!!.performClick()
        // nextStartedActivity returns the started intents in order and removes each one, so the
        // second click below is read from what is left in the queue.
        val questions = shadowOf(screen).nextStartedActivity
        assertEquals(SecurityQuestionActivity::class.java.name, questions.component!!.className)
        // The extra must be present and true; a missing extra reads as the false default here and
        // fails the check.
        assertTrue(questions.getBooleanExtra("SECURITY_QUESTIONS_SETTING", false))
        rowWith(list, "Account Photo")!!.performClick()
        assertEquals(AccountPhotoActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun aSignedInRiderSignsOutAfterConfirming() {
        SignedIn.user("profile1@example.com", "Profile-2026")
        val list = signOut()
        assertFalse(TallatoSDK.isLoggedIn())
        // The test waits on the same list until it shows only the signed-out rows, rather than
        // reading it once right after the confirmation.
        Store.until { texts(list) == listOf("Account", "Sign In") }
    }

    @Test
    fun aWebItemOpensItsAccountPageWhichIsLogged() {
        SignedIn.user("profile1@example.com", "Profile-2026")
        val screen = Store.fromMenu("settings")
        val list = screen.findViewById<View>(R.id.settingsMenuGroupRecyclerView)
        // The web rows appear only after the menu has loaded, so the row is looked up once
        // Store.until's condition holds.
        Store.until { rowWith(list, "Terms of Service") != null }
        rowWith(list, "Terms of Service")!!.performClick()
        val page = shadowOf(screen).nextStartedActivity
        // The expected URL is the SDK's base account URL and the page path joined by plain
        // concatenation, with no separator added.
        val url = TallatoSDK.SDKUtility.getBaseAccountUrl() + "terms-conditions"
        assertEquals(listOf(WebViewActivity::class.java.name, url), listOf(page.component!!.className, page.getStringExtra("url")))

        // Clearing the recorded analytics events first means the lookup below can only find an
        // event logged by opening this page.
        FirebaseAnalytics.getInstance(screen).events.clear()
        Store.open(page)
        val event = FirebaseAnalytics.getInstance(screen).events.last { it.name == "web_view_page_displayed" }
        assertEquals(url, event.parameters.getString("notification_title"))
    }

    @Test
    fun signedOutShowsOnlySignIn() {
        // Logging out before building the screen makes the menu start signed out, whatever an
        // earlier test left behind.
        TallatoSDK.logout(RuntimeEnvironment.getApplication())
        val screen = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Account", "Sign In"), texts(screen.findViewById(R.id.settingsMenuGroupRecyclerView)))
    }

    companion object {
        /** Signs the rider out from the Settings menu, confirming; the menu. */
        fun signOut(): View {
            val list = Store.fromMenu("settings").findViewById<View>(R.id.settingsMenuGroupRecyclerView)
            // The row is clicked only once it exists, and the click raises a MaterialDialog whose
            // positive button confirms the sign-out.
            Store.until { rowWith(list, "Sign Out") != null }
            rowWith(list, "Sign Out")!!.performClick()
            (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
            // The list is returned so callers can watch this same view change after the sign-out.
            return list
        }
    }
}
