package co.tallato.helpers

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri

import co.tallato.AssetParser
import co.tallato.R
import co.tallato.sdk.model.common.AppRatingAndFeedBack
import co.tallato.sdk.model.config.AppRatingConfig

import java.util.concurrent.TimeUnit

/**
 * Counts app sessions and rating prompts against the organization's app rating configuration.
 * The prompt is due once the sessions are complete, while fewer than the allowed number of
 * prompts were shown and the delay since the last one has passed; the counts start over once
 * resetTheCountMinutes have passed since the counting began.
 */
class RatingAndFeedBackHelper(private val context: Context) {

    private val config: AppRatingConfig? = AssetParser(context).loadConf()?.organization?.appRatingConfiguration

    private val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    private fun load(): AppRatingAndFeedBack? =
            preferences.getString(KEY, null)?.let { GsonFactory.getGson().fromJson(it, AppRatingAndFeedBack::class.java) }

    private fun save(record: AppRatingAndFeedBack) =
            preferences.edit().putString(KEY, GsonFactory.getGson().toJson(record)).apply()

    private fun minutesSince(time: String?, now: Long): Long =
            TimeUnit.MILLISECONDS.toMinutes(now - (time?.toLongOrNull() ?: now))

    /**
     * Called once a session, at start.
     */
    fun checkAndUpdateTheCount() {
        val config = config ?: return
        val now = System.currentTimeMillis()
        var record = load() ?: AppRatingAndFeedBack(startDate = now.toString())
        if (config.resetTheCountMinutes > 0 && minutesSince(record.startDate, now) >= config.resetTheCountMinutes) {
            record = AppRatingAndFeedBack(startDate = now.toString())
        }
        record.sessions++
        save(record)
    }

    fun checkDisplayRequired(): Boolean {
        val config = config ?: return false
        val record = load() ?: return false
        val now = System.currentTimeMillis()
        return record.sessions >= config.sessions &&
                record.noOfPopUpShown < config.noOfPopUps &&
                (record.popUpLastShownDate == null ||
                        minutesSince(record.popUpLastShownDate, now) >= config.delayForEachPopUpMinutes)
    }

    /**
     * Asks for a store rating or feedback by email, and counts the prompt as shown.
     */
    fun showRatingPopUP() {
        val config = config ?: return
        AlertDialog.Builder(context)
                .setTitle(R.string.app_rating_title)
                .setMessage(R.string.app_rating_message)
                .setPositiveButton(R.string.app_rating_rate) { _, _ ->
                    config.playStoreLink?.let { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
                }
                .setNeutralButton(R.string.app_rating_feedback) { _, _ ->
                    config.feedBackEmail?.let { context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$it"))) }
                }
                .setNegativeButton(R.string.app_rating_later, null)
                .show()
        val record = load() ?: AppRatingAndFeedBack(startDate = System.currentTimeMillis().toString())
        record.noOfPopUpShown++
        record.popUpLastShownDate = System.currentTimeMillis().toString()
        save(record)
    }

    companion object {
        private const val PREFERENCES = "app_rating"
        private const val KEY = "app_rating_and_feedback"
    }
}
