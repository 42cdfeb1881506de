/*
 * Pager adapter that serves a fixed list of fragments by position, so page count and order mirror
 * the given list.
 */
package co.tallato.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class TabsPagerAdapter(
    fm: FragmentManager,
    private val fragments: List<Fragment>
) :
    FragmentPagerAdapter(fm) {

    /**
     * The pager only asks for positions from zero up to getCount minus one.
     */
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

}
