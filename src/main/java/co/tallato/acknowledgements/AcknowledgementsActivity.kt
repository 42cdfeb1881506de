/*
 * Screen listing open source acknowledgements, built on MasterActivity's layout and toolbar hooks
 * and hosting a fragment from the AboutLibraries library.
 */
package co.tallato.acknowledgements

import android.os.Bundle
import co.tallato.R
import co.tallato.base.MasterActivity
import com.mikepenz.aboutlibraries.LibsBuilder
import com.mikepenz.aboutlibraries.ui.LibsSupportFragment

class AcknowledgementsActivity: MasterActivity() {
    override fun useHamburgerMenu(): Boolean {
        return false
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_acknowledgements
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Marks the settings item as checked in the navigation view, so the drawer shows this
        // screen under settings.
        setNavigationViewCheckedItem("settings")
        setToolbarTitle(R.string.settings_acknowledgements)
        supportFragmentManager.beginTransaction().add(R.id.fragment, getLibraryFragment()).commit()

    }

    private fun getLibraryFragment(): LibsSupportFragment {
         // Passing the R.string fields lets AboutLibraries find library definitions stored as
         // string resources; the other calls show the about header with icon and version, set the
         // title and app name, and allow sorting.
         return LibsBuilder()
                 .withFields(R.string::class.java.fields)
                 .withAboutIconShown(true)
                 .withAboutVersionShown(true)
                 .withActivityTitle(getString(R.string.settings_acknowledgements))
                 .withAboutAppName(getString(R.string.app_name))
                 .withSortEnabled(true)
                 .supportFragment()
    }
}
