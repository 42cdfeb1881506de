/*
 * Builds a two-tab screen with no hamburger menu: one tab creates a virtual card and the other
 * links an existing card. Each tab fragment is created through its newInstance factory and gets a
 * localized string under the "title" argument key.
 */
package co.tallato.manage.createOrLinkVirtualCard

import android.os.Bundle
import androidx.fragment.app.Fragment
import co.tallato.R
import co.tallato.base.TabsActivity
import co.tallato.manage.createOrLinkVirtualCard.createVirtualCard.CreateVirtualCardFragment
import co.tallato.manage.createOrLinkVirtualCard.linkExistingCard.LinkExistingCardFragment

class CreateOrLinkCardActivity : TabsActivity() {
    /**
     * Returning false keeps the hamburger menu off this screen.
     */
    override fun useHamburgerMenu() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The toolbar title comes from the navigation-menu config entry keyed "manage".
        setToolbarTitle(confHelper.getNavigationMenuScreenTitleFromTheConfig("manage"))
    }

    override fun getFragmentsForTabs(): List<Fragment> {
        val tabsLists = mutableListOf<Fragment>()

        val createVirtualCardFragment = CreateVirtualCardFragment.newInstance()
        createVirtualCardFragment.arguments = Bundle().apply {
            putString("title", getString(R.string.fare_medium_create_virtual_card))
        }
        tabsLists.add(createVirtualCardFragment)
        val linkExistingCardFragment = LinkExistingCardFragment.newInstance()
        linkExistingCardFragment.arguments = Bundle().apply {
            putString("title", getString(R.string.fare_medium_link_existing_card))
        }
        tabsLists.add(linkExistingCardFragment)

        return tabsLists
    }
}
