/*
 * Abstract activity that builds one tab for each fragment the subclass supplies, titling each tab
 * from the fragment's "title" argument. It links a swipe-toggleable pager to the tab strip so that
 * tapping a tab and swiping pages stay in step. Helper methods let subclasses hide or show the tab
 * strip and lock or unlock swiping.
 */
package co.tallato.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import co.tallato.R
import co.tallato.widgets.SwipeToggleViewPager
import com.google.android.material.tabs.TabLayout

abstract class TabsActivity : MasterActivity() {

    var tabPagerAdapter: TabsPagerAdapter? = null

    abstract fun getFragmentsForTabs(): List<Fragment>

    override fun getLayoutRes(): Int {
        return R.layout.activity_tabs
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Tabs are added in list order, so tab i lines up with pager page i. A fragment with no
        // "title" argument gets a tab with no text and a content description that starts with the
        // word null.
        val fragmentList = getFragmentsForTabs()
        for (fragment in fragmentList) {
            val tab = findViewById<TabLayout>(R.id.tabs)!!.newTab()
            val title = fragment.arguments?.getString("title")
            tab.contentDescription = "$title ${getString(R.string.tab)}"
            findViewById<TabLayout>(R.id.tabs)!!.addTab(tab.setText(title))
        }

        // The adapter takes the result of a second call to getFragmentsForTabs, not fragmentList,
        // so its pages come from that second list.
        tabPagerAdapter = TabsPagerAdapter(
                supportFragmentManager,
                getFragmentsForTabs()
        )

        //Add the adapter to the pager
        findViewById<SwipeToggleViewPager>(R.id.swipeToggleViewPager)!!.adapter = tabPagerAdapter
        //Add page change listener to the pager so that tab changes automatically when ViewPager scrolled
        findViewById<SwipeToggleViewPager>(R.id.swipeToggleViewPager)!!.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(findViewById<TabLayout>(R.id.tabs)))
        //Add tab selected listener so that ViewPager scrolls automatically when tab selected
        findViewById<TabLayout>(R.id.tabs)!!.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(findViewById<SwipeToggleViewPager>(R.id.swipeToggleViewPager)))
    }

    fun hideTabLayout() {
        findViewById<TabLayout>(R.id.tabs)!!.visibility = View.GONE
    }

    fun showTabLayout() {
        findViewById<TabLayout>(R.id.tabs)!!.visibility = View.VISIBLE
    }

    fun enableSwipe() {
        findViewById<SwipeToggleViewPager>(R.id.swipeToggleViewPager)!!.isSwipeEnabled = true
    }

    fun disableSwipe() {
        findViewById<SwipeToggleViewPager>(R.id.swipeToggleViewPager)!!.isSwipeEnabled = false
    }

}
