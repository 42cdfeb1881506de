/*
 * Marks more_menu as checked in the navigation view and puts a MenuFragment into the fragment
 * container, but only on first creation, because after a restore the fragment manager brings back
 * the old one.
 */
package co.tallato.menu

import android.os.Bundle
import co.tallato.R
import co.tallato.base.MasterActivity
import co.tallato.widgets.util.replaceFragment

/**
 * The more-information menu, or the groups of a menu item's "EXTRA_KEY_ACTION" action.
 */
class MenuActivity : MasterActivity() {

    override fun getLayoutRes(): Int = R.layout.activity_menu

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setNavigationViewCheckedItem("more_menu")
        // A title extra takes precedence over the configured more_menu title.
        setToolbarTitle(intent.getStringExtra("title")
                ?: confHelper.getNavigationMenuScreenTitleFromTheConfig("more_menu"))
        if (savedInstanceState == null) {
            replaceFragment(MenuFragment(), R.id.fragment)
        }
    }
}
