/*
 * Opens the subscription list screen. It uses the intent's "title" extra as the title, or a
 * default string when that extra is missing, and puts ListSubscriptionsFragment into
 * R.id.fragment.
 */
package co.tallato.subscriptions

import android.os.Bundle
import co.tallato.R
import co.tallato.base.ToolbarActivity
import co.tallato.widgets.util.replaceFragment

class ListSubscriptionsActivity : ToolbarActivity() {

    override fun getLayoutRes(): Int = R.layout.activity_toolbar_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ListSubscriptionsFragment reads the activity title for its loading text.
        title = intent.getStringExtra("title") ?: getString(R.string.screen_title_subscriptions)
        setToolbarTitle(title.toString())
        // Skipped on recreation, when the fragment manager restores the fragment already placed in
        // the container.
        if (savedInstanceState == null) {
            replaceFragment(this, ListSubscriptionsFragment(), R.id.fragment)
        }
    }
}
