package co.tallato.authentication

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import co.tallato.R
import co.tallato.sdk.TallatoSDK
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.textfield.TextInputLayout
import java.time.Duration
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The authentication screen as the app opens it, and the waits of a test against the stand-in server. */
object Screen {
    fun open(screen: String? = null): AuthenticationActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), AuthenticationActivity::class.java).putExtra("origin", "menu")
        screen?.let { intent.putExtra(AuthenticationActivity.EXTRA_KEY_DEFAULT_SCREEN, it) }
        // A device's own id, which the sign-in request carries.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "5e7a1d3c9b2f4a60")
        return Robolectric.buildActivity(AuthenticationActivity::class.java, intent).setup().get().also {
            shown = it
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private var shown: AuthenticationActivity? = null

    /** The screen that a button of the profile form opens, as the profile starts it (for its result). */
    fun fromProfile(profile: AuthenticationActivity, button: String): AuthenticationActivity {
        tap(form(profile), button)
        val intent = shadowOf(profile).nextStartedActivityForResult.intent
        return Robolectric.buildActivity(AuthenticationActivity::class.java, intent).setup().get().also {
            shown = it
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** Hands a finished screen's result back to the screen that started it. */
    fun returnResult(from: AuthenticationActivity, to: AuthenticationActivity) =
            shadowOf(to).receiveResult(from.intent, shadowOf(from).resultCode, shadowOf(from).resultIntent)

    /**
     * Confirms the close or deactivation that the screen (opened from the profile) asked about: the
     * rider is signed out, the profile closes, and the account's e-mail and password are refused at
     * sign-in.
     */
    fun confirmedAccountEndIsRefusedAtSignIn(screen: AuthenticationActivity, profile: AuthenticationActivity, email: String, password: String) {
        dialogTexts()
        (latestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        waitFor("the screen to close") { screen.isFinishing }
        assertFalse(TallatoSDK.isLoggedIn())
        returnResult(screen, profile)
        assertTrue(profile.isFinishing)

        val signIn = open()
        signIn.findViewById<TextView>(R.id.emailSignInTextInputEditText).text = email
        signIn.findViewById<TextView>(R.id.passwordSignInTextInputEditText).text = password
        signIn.findViewById<Button>(R.id.signInButton).performClick()
        dialogTexts()
        assertFalse(TallatoSDK.isLoggedIn())
    }

    /** The screen's current fragment, once shown (the one it replaced may still be fading out). */
    fun form(screen: AuthenticationActivity): View {
        idle()
        return screen.supportFragmentManager.findFragmentById(R.id.fragment)!!.requireView()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    fun waitFor(what: String, check: () -> Boolean) {
        val until = System.currentTimeMillis() + 15_000
        while (!check()) {
            if (System.currentTimeMillis() > until) throw AssertionError("Timed out waiting for $what; shown: " +
                    shown?.let { texts(it.window.decorView) } + ", dialog: " + latestDialog()?.let { texts(it.window!!.decorView) })
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    /** The texts of the dialog last shown, once one is shown. */
    fun dialogTexts(): List<String> {
        waitFor("a dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        return texts(ShadowDialog.getLatestDialog().window!!.decorView)
    }

    fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** Types into the form field whose label starts with [label], once the form shows it. */
    fun type(root: View, label: String, text: String) {
        waitFor("the field $label") { field(root, label) != null }
        field(root, label)!!.editText!!.setText(text)
    }

    fun tap(root: View, label: String) {
        waitFor("the button $label") { views(root).any { it is Button && it.text.toString() == label } }
        views(root).first { it is Button && it.text.toString() == label }.performClick()
    }

    private fun field(root: View, label: String) =
            views(root).filterIsInstance<TextInputLayout>().firstOrNull { it.hint?.toString()?.startsWith(label) == true }

    private fun views(view: View): List<View> =
            listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
