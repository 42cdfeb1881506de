package co.tallato.settings

import android.os.Looper
import android.view.View
import android.widget.TextView
import co.tallato.R
import co.tallato.SignedIn
import co.tallato.acknowledgements.AcknowledgementsActivity
import co.tallato.menu.MenuTest.Companion.rowWith
import co.tallato.menu.MenuTest.Companion.texts
import co.tallato.sdk.TallatoSDK
import co.tallato.securityquestion.SecurityQuestionActivity
import co.tallato.userphoto.AccountPhotoActivity
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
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
        shadowOf(Looper.getMainLooper()).idle()
        val list = screen.findViewById<View>(R.id.settingsMenuGroupRecyclerView)
        assertTrue(texts(list).containsAll(listOf("Account", "Account Photo", "Security Questions", "Payments")))

        rowWith(list, "Security Questions")!!.performClick()
        val questions = shadowOf(screen).nextStartedActivity
        assertEquals(SecurityQuestionActivity::class.java.name, questions.component!!.className)
        assertTrue(questions.getBooleanExtra("SECURITY_QUESTIONS_SETTING", false))
        rowWith(list, "Account Photo")!!.performClick()
        assertEquals(AccountPhotoActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun theFixedSettingsShowTheUserAndSignOut() {
        SignedIn.user("profile1@example.com", "Profile-2026")
        val screen = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        screen.supportFragmentManager.beginTransaction().replace(R.id.fragment, SettingsActivityFragment()).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("profile1@example.com", screen.findViewById<TextView>(R.id.tv_user_email).text.toString())
        screen.findViewById<View>(R.id.ll_acknowledgements).performClick()
        assertEquals(AcknowledgementsActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)

        shadowOf(Looper.getMainLooper()).idle()
        screen.findViewById<View>(R.id.ll_sign_out).performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        assertFalse(TallatoSDK.isLoggedIn())
        shadowOf(Looper.getMainLooper()).idle() // Butter Knife takes clicks again only once its posted re-enable runs
    }

    @Test
    fun signedOutShowsOnlySignIn() {
        TallatoSDK.logout(RuntimeEnvironment.getApplication())
        val screen = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Account", "Sign In"), texts(screen.findViewById(R.id.settingsMenuGroupRecyclerView)))
    }
}
