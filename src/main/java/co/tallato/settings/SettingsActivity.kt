package co.tallato.settings

import android.os.Bundle
import co.tallato.R
import co.tallato.base.MasterActivity
import co.tallato.widgets.util.replaceFragment

class SettingsActivity : MasterActivity() {

    override fun getLayoutRes(): Int = R.layout.activity_settings

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setNavigationViewCheckedItem("settings")
        setToolbarTitle(confHelper.getNavigationMenuScreenTitleFromTheConfig("settings"))
        if (savedInstanceState == null) {
            replaceFragment(SettingsFragment(), R.id.fragment)
        }
    }
}
