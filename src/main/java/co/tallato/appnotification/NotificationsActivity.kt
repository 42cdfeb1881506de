/*
 * Hosts `NotificationFragment` in its layout, sets the navigation item and toolbar title, and adds
 * the fragment with a slide-in transition only on the first creation.
 */
package co.tallato.appnotification

import android.os.Bundle
import android.transition.Slide

import co.tallato.R
import co.tallato.base.MasterActivity
import co.tallato.widgets.util.replaceFragment

class NotificationsActivity : MasterActivity() {

    /**
     * This layout must contain the `R.id.fragment` container that `onCreate` fills.
     */
    override fun getLayoutRes() = R.layout.activity_notification

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setNavigationViewCheckedItem("settings");
        setToolbarTitle(R.string.screen_title_notification)

        // Runs only on first creation; a recreated activity keeps its restored fragment.
        if (savedInstanceState == null) replaceFragment(this@NotificationsActivity,
            NotificationFragment().apply { enterTransition = Slide() }, R.id.fragment)
    }

    override fun useHamburgerMenu(): Boolean = false
}
