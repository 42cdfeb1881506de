/*
 * Checks the rating prompt rules against the asset conf: sessions must reach the count before the
 * prompt is due, each shown prompt blocks the next until the delay has passed, and prompts stop at
 * the limit. A second test checks that an expired period starts the counts over. The tests read
 * and rewrite the helper's stored record through the same preferences, so they can backdate times
 * without waiting.
 */
package co.tallato.helpers

import android.app.Activity
import android.app.Application
import android.content.Context
import co.tallato.sdk.model.common.AppRatingAndFeedBack
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/**
 * The asset conf asks for 5 sessions, at most 2 prompts, 1440 minutes between prompts and a
 * reset after 43200 minutes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RatingAndFeedBackHelperTest {

    /**
     * The activity is built and set up first, because the helper and the preferences both come
     * from it.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val helper = RatingAndFeedBackHelper(activity)
    /**
     * Same preferences file and key that the helper is expected to store its record in, so
     * stored() and store() see its state.
     */
    private val preferences = activity.getSharedPreferences("app_rating", Context.MODE_PRIVATE)

    private fun stored() = GsonFactory.getGson().fromJson(
            preferences.getString("app_rating_and_feedback", null), AppRatingAndFeedBack::class.java)

    private fun store(record: AppRatingAndFeedBack) =
            preferences.edit().putString("app_rating_and_feedback", GsonFactory.getGson().toJson(record)).commit()

    /**
     * The time is stored as epoch milliseconds in a string, so moving a date back means writing
     * such a string.
     */
    private fun minutesAgo(minutes: Long) =
            (System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(minutes)).toString()

    @Test
    fun thePromptIsDueAfterTheSessionsThenWaitsForTheDelayUpToTheLimit() {
        // Four sessions is one short of the five the conf asks for.
        repeat(4) { helper.checkAndUpdateTheCount() }
        assertFalse(helper.checkDisplayRequired())
        helper.checkAndUpdateTheCount()
        assertTrue(helper.checkDisplayRequired())

        helper.showRatingPopUP()
        assertFalse(helper.checkDisplayRequired())
        // Backdating the last prompt to 1441 minutes ago passes the 1440-minute delay.
        store(stored().copy(popUpLastShownDate = minutesAgo(1441)))
        assertTrue(helper.checkDisplayRequired())

        helper.showRatingPopUP()
        // After the second prompt the limit of 2 is reached, so even a passed delay gives no
        // prompt.
        store(stored().copy(popUpLastShownDate = minutesAgo(1441)))
        assertFalse(helper.checkDisplayRequired())
    }

    @Test
    fun theCountsStartOverAfterTheResetPeriod() {
        // A start 43201 minutes ago is past the 43200-minute reset. The 9 sessions and 2 prompts
        // would otherwise make the prompt blocked by the limit. After the reset the next session
        // counts as the first, and four more reach five.
        store(AppRatingAndFeedBack(sessions = 9, startDate = minutesAgo(43201), noOfPopUpShown = 2))
        helper.checkAndUpdateTheCount()
        assertFalse(helper.checkDisplayRequired())
        repeat(4) { helper.checkAndUpdateTheCount() }
        assertTrue(helper.checkDisplayRequired())
    }
}
