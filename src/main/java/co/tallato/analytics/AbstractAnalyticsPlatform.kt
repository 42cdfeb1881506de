/*
 * Gives empty initialize, start and stop hooks, so subclasses override only the ones they need.
 * All event methods stay abstract.
 */
package co.tallato.analytics

import android.app.Activity
import android.app.Application
import android.content.Context

abstract class  AbstractAnalyticsPlatform : AnalyticsPlatform {
    override fun initializeAnalyticsPlatform(application: Application) {
    }

    override fun startAnalyticsPlatforms(activity: Activity) {
    }

    override fun stopAnalyticsPlatforms(context: Context) {
    }
}
