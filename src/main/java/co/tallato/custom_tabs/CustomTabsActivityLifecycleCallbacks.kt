/*
 * Gives each started activity its own helper, which binds the custom tabs service on start and
 * unbinds it on stop.
 */
package co.tallato.custom_tabs

import android.app.Activity
import android.app.Application
import android.os.Bundle
import co.tallato.customtabs.CustomTabsActivityHelper

/**
 * Keeps the custom tabs service bound while each activity is started, so links open quickly.
 */
class CustomTabsActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    /**
     * Entries are removed on destroy, so the map holds only activities not yet destroyed.
     */
    private val helpers = HashMap<Activity, CustomTabsActivityHelper>()

    override fun onActivityStarted(activity: Activity) {
        // A restarted activity reuses its helper, whose bind does nothing while a connection is
        // still held.
        helpers.getOrPut(activity) { CustomTabsActivityHelper() }.bindCustomTabsService(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        helpers[activity]?.unbindCustomTabsService(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        helpers.remove(activity)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
