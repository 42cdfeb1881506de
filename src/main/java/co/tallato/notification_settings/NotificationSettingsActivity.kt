/*
 * Shows the notification settings screen inside a toolbar layout, setting the toolbar title and
 * placing NotificationSettingsFragment in the fragment container.
 */
package co.tallato.notification_settings

import android.os.Bundle
import android.transition.Slide
import co.tallato.R
import co.tallato.base.ToolbarActivity
import co.tallato.widgets.util.replaceFragment

class NotificationSettingsActivity : ToolbarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setToolbarTitle(getString(R.string.screen_title_notification))

        val fragment = NotificationSettingsFragment()

        // The fragment is only placed, with a slide-in transition, on first creation; after
        // recreation the saved fragment is restored instead.
        if (savedInstanceState == null) fragment.apply {
            enterTransition = Slide()
        }.run {
            replaceFragment(this@NotificationSettingsActivity, this, R.id.fragment)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_toolbar_fragment
    }
}
