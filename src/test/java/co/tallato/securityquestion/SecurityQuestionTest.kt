package co.tallato.securityquestion

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import co.tallato.R
import co.tallato.SignedIn
import co.tallato.buy_tickets.Store
import co.tallato.sdk.TallatoSDK
import co.tallato.sdk.model.securityquestions.SecurityQuestionInfo
import co.tallato.use_tickets.UseTicketsActivity
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SecurityQuestionTest {

    @Test
    fun settingsShowSavedQuestionsAndSaveChangedAnswers() {
        val token = SignedIn.user("profile2@example.com", "Profile-2026")
        val screen = open(Intent().putExtra("SECURITY_QUESTIONS_SETTING", true))
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(listOf(1, 3), (0..1).map { spinner(list, it).selectedItemPosition })
        assertEquals("Rex", answer(list, 0).text.toString())
        assertTrue("the list is enabled once loaded", list.isEnabled)

        answer(list, 1).setText("Seattle")
        screen.findViewById<View>(R.id.submitButton).performClick()
        Store.until { screen.findViewById<View>(R.id.checkmark).isShown }
        assertEquals(listOf("sq-1" to "Rex", "sq-3" to "Seattle"), saved(token).let { q ->
            (0 until q.length()).map { q.getJSONObject(it).getString("uuid") to q.getJSONObject(it).getString("answer") } })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun questionsTakenTwiceOrUnansweredAreNotSent() {
        val token = SignedIn.user("profile1@example.com", "Profile-2026")
        val screen = open(Intent().putExtra("SECURITY_QUESTIONS_SETTING", true))
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        spinner(list, 0).setSelection(2)
        spinner(list, 1).setSelection(2)
        shadowOf(Looper.getMainLooper()).idle()
        answer(list, 0).setText("Volvo")

        screen.findViewById<View>(R.id.submitButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val errors = (0..1).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextInputLayout>(R.id.answerLayout).error?.toString() }
        assertEquals(listOf(null, screen.getString(R.string.security_question_duplicate)), errors)
        assertEquals(0, saved(token).length())
        assertFalse(screen.isFinishing)
    }

    @Test
    fun signUpGivesTheChosenQuestionsBack() {
        val screen = open(Intent().putExtra("SECURITY_QUESTIONS_SIGN_UP", true))
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        spinner(list, 0).setSelection(4)
        spinner(list, 1).setSelection(1)
        shadowOf(Looper.getMainLooper()).idle()
        answer(list, 0).setText("Dune")
        answer(list, 1).setText("Rex")

        screen.findViewById<View>(R.id.submitButton).performClick()
        Store.until { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val chosen = shadowOf(screen).resultIntent.getParcelableArrayListExtra<SecurityQuestionInfo>("SECURITY_QUESTIONS_DATA")!!
        assertEquals(listOf("sq-4" to "Dune", "sq-1" to "Rex"), chosen.map { it.uuid to it.answer })
    }

    @Test
    fun blockedAccessOffersSignOut() {
        SignedIn.user("profile3@example.com", "Profile-2026")
        val screen = open(Intent())
        assertFalse(screen.supportActionBar!!.isShowing)
        val signOut = screen.findViewById<View>(R.id.signOutButton)
        assertTrue(signOut.isShown)

        signOut.performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(TallatoSDK.isLoggedIn())
        assertEquals(UseTicketsActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    private fun open(intent: Intent): SecurityQuestionActivity {
        val screen = Robolectric.buildActivity(SecurityQuestionActivity::class.java, intent).setup().get()
        Store.until { screen.findViewById<RecyclerView>(R.id.recyclerView)?.findViewHolderForAdapterPosition(1) != null }
        return screen
    }

    private fun spinner(list: RecyclerView, row: Int) =
        list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<Spinner>(R.id.questionSpinner)

    private fun answer(list: RecyclerView, row: Int) =
        list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<TextInputEditText>(R.id.answerEditText)

    /** The user's questions as the server now holds them, through the app's own GET. */
    private fun saved(token: String) = JSONObject(OkHttpClient().newCall(Request.Builder()
        .url(System.getProperty("tallato.overture_url") + "users/security_questions")
        .header("Authorization", "Bearer $token").build()).execute().body()!!.string())
        .getJSONObject("data").getJSONArray("security_questions")
}
