/*
 * Hosts the account photo screen: it marks the settings navigation item, puts AccountPhotoFragment
 * into the fragment container and shows no hamburger menu.
 */
package co.tallato.userphoto

import android.os.Bundle
import co.tallato.R
import co.tallato.base.MasterActivity
import co.tallato.widgets.util.replaceFragment

class AccountPhotoActivity : MasterActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setNavigationViewCheckedItem("settings")
    replaceFragment(AccountPhotoFragment(), R.id.fragment)
  }

  override fun getLayoutRes(): Int = R.layout.activity_user_photo
  override fun useHamburgerMenu() : Boolean = false

}
