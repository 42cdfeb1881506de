/*
 * Supplies one ManageCardActionFragment page per menu group, titled with the group's header.
 * getItem copies that group's items into a new ArrayList for newInstance whenever the pager needs
 * that page.
 */
package co.tallato.manage

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import co.tallato.sdk.model.menu.MenuGroup

class ManageCardOptionAdapter(
        fm: FragmentManager,
        private val menuGroups: List<MenuGroup>
) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): ManageCardActionFragment =
            ManageCardActionFragment.newInstance(ArrayList(menuGroups[position].menuItems))

    override fun getCount(): Int = menuGroups.size

    override fun getPageTitle(position: Int): String = menuGroups[position].header
}
