/*
 * Tests the security question screens against the server the app talks to. One mode is settings,
 * opened with an extra flag. The other is a block screen started after sign-in or splash for
 * riders who have no questions set. open builds the activity and waits until both question rows
 * are bound. spinner and answer reach into those rows, choose fills them and submits, and saved
 * reads the stored questions back from the server with the user's token. Tests that expect the
 * screen to close idle the main looper for a second after the checkmark shows.
 */
package co.tallato.securityquestion

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.tallato.R
import co.tallato.SignedIn
import co.tallato.authentication.Screen
import co.tallato.buy_tickets.Store
import co.tallato.sdk.TallatoSDK
import co.tallato.splash.SplashScreenActivity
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
import org.robolectric.RuntimeEnvironment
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
        // The saved questions come back already selected: row 0 at position 1 and row 1 at
        // position 3, with Rex as row 0's answer.
        assertEquals(listOf(1, 3), (0..1).map { spinner(list, it).selectedItemPosition })
        assertEquals("Rex", answer(list, 0).text.toString())
        assertTrue("the list is enabled once loaded", list.isEnabled)

        // Only row 1's answer changes, yet the saved list shows row 0 sent again unchanged as sq-1
        // with Rex.
        answer(list, 1).setText("Seattle")
        screen.findViewById<View>(R.id.submitButton).performClick()
        Store.until { screen.findViewById<View>(R.id.checkmark).isShown }
        assertEquals(listOf("sq-1" to "Rex", "sq-3" to "Seattle"), saved(token).let { q ->
            (0 until q.length()).map { q.getJSONObject(it).getString("uuid") to q.getJSONObject(it).getString("answer") } })
        // A second of main-looper time passes after the checkmark, and only then is the screen
        // expected to be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun questionsTakenTwiceOrUnansweredAreNotSent() {
        val token = SignedIn.user("profile1@example.com", "Profile-2026")
        val screen = open(Intent().putExtra("SECURITY_QUESTIONS_SETTING", true))
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // Both rows pick the same question; row 0 gets an answer and row 1 is left blank.
        spinner(list, 0).setSelection(2)
        spinner(list, 1).setSelection(2)
        shadowOf(Looper.getMainLooper()).idle()
        answer(list, 0).setText("Volvo")

        screen.findViewById<View>(R.id.submitButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val errors = (0..1).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextInputLayout>(R.id.answerLayout).error?.toString() }
        // Only the second row of the duplicate pair shows the duplicate error, the first shows
        // none, and nothing reaches the server.
        assertEquals(listOf(null, screen.getString(R.string.security_question_duplicate)), errors)
        assertEquals(0, saved(token).length())
        assertFalse(screen.isFinishing)
    }

    @Test
    fun aRiderWithoutQuestionsWhoSignsInIsHeldOnTheBlockScreenUntilTheyAreSet() {
        val signIn = Screen.open()
        signIn.findViewById<TextView>(R.id.emailSignInTextInputEditText).text = "profile3@example.com"
        signIn.findViewById<TextView>(R.id.passwordSignInTextInputEditText).text = "Profile-2026"
        signIn.findViewById<Button>(R.id.signInButton).performClick()
        val screen = open(blockScreenStarted())
        // The block screen hides the action bar and offers sign-out, and back press finishes it.
        assertFalse(screen.supportActionBar!!.isShowing)
        assertTrue(screen.findViewById<View>(R.id.signOutButton).isShown)
        screen.onBackPressed()
        assertTrue(screen.isFinishing)

        // Starting splash again must bring the block screen back, since this rider still has no
        // questions.
        Robolectric.buildActivity(SplashScreenActivity::class.java).setup()
        val again = open(blockScreenStarted())
        // Rows take spinner positions 2 and 3, with an answer for each.
        choose(again, 2 to "Volvo", 3 to "Tacoma")
        Store.until { again.findViewById<View>(R.id.checkmark).isShown }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(again.isFinishing)
    }

    @Test
    fun atTheStartTheBlockScreenOffersSignOut() {
        SignedIn.user("profile6@example.com", "Profile-2026")
        Robolectric.buildActivity(SplashScreenActivity::class.java).setup()
        val screen = open(blockScreenStarted())

        screen.findViewById<View>(R.id.signOutButton).performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(TallatoSDK.isLoggedIn())
        assertEquals(UseTicketsActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    /**
     * Its shadow's queue of started activities is what blockScreenStarted reads.
     */
    private val app = RuntimeEnvironment.getApplication()

    /** The block screen, once the check has started it (after the screens started before it). */
    private fun blockScreenStarted(): Intent {
        // Each poll takes the next queued intent and keeps the last one seen when the queue is
        // empty. Intents for screens started earlier are used up until the block screen's intent
        // arrives.
        var started: Intent? = null
        Store.until {
            started = shadowOf(app).nextStartedActivity ?: started
            started?.component?.className == SecurityQuestionActivity::class.java.name
        }
        // Not null here, because the wait only ends on a matching intent.
        return started!!
    }

    companion object {
        fun open(intent: Intent): SecurityQuestionActivity {
            val screen = Robolectric.buildActivity(SecurityQuestionActivity::class.java, intent).setup().get()
            // Waiting for row 1 to be bound means both rows exist before the helpers reach into
            // them.
            Store.until { screen.findViewById<RecyclerView>(R.id.recyclerView)?.findViewHolderForAdapterPosition(1) != null }
            return screen
        }

        /** Picks a question (by its place in the spinner) and answers it on each row, then submits. */
        fun choose(screen: SecurityQuestionActivity, vararg rows: Pair<Int, String>) {
            val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
            // The row is the list position and the question is the spinner position. The looper is
            // idled after selecting, before the answer is typed.
            rows.forEachIndexed { row, (question, text) ->
                spinner(list, row).setSelection(question)
                shadowOf(Looper.getMainLooper()).idle()
                answer(list, row).setText(text)
            }
            screen.findViewById<View>(R.id.submitButton).performClick()
        }

        private fun spinner(list: RecyclerView, row: Int) =
            list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<Spinner>(R.id.questionSpinner)

        private fun answer(list: RecyclerView, row: Int) =
            list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<TextInputEditText>(R.id.answerEditText)

        /** The user's questions as the server now holds them, through the app's own GET. */
        fun saved(token: String) = JSONObject(OkHttpClient().newCall(Request.Builder()
            .url(System.getProperty("tallato.overture_url") + "users/security_questions")
            .header("Authorization", "Bearer $token").build()).execute().body()!!.string())
            .getJSONObject("data").getJSONArray("security_questions")
    }
}
