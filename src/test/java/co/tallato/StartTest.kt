/*
 * Walks from the launcher to the first screen it starts, opens that screen's drawer, and compares
 * the visible menu titles with the conf helper's navigation items in order. It also prints the
 * visible texts.
 */
package co.tallato

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import co.tallato.splash.SplashScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The start: the launcher opens the first screen, whose menu is the conf's navigation. Run alone
 * (README), it prints what that screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun launcherOpensTheFirstScreenWithTheConfMenu() {
        // setup() runs create, start and resume, so the splash has already asked for its next
        // screen by the time this returns.
        val launcher = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        // The shadow records the started intent instead of launching it, and the test launches it
        // below.
        val next = shadowOf(launcher).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val screenClass = Class.forName(next.component!!.className) as Class<Activity>
        // Passing the recorded intent keeps its extras for the first screen.
        val screen = Robolectric.buildActivity(screenClass, next).setup().get()
        // false skips the animation, so one idle below is enough to lay the menu out.
        screen.findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START, false)
        // Runs pending main-looper work so the menu's RecyclerView binds its rows before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle()

        val menu = texts(screen.findViewById(R.id.navigationMenuRecyclerView))
        println("First screen: ${screen.javaClass.simpleName} \"${screen.title}\"")
        println("  shows: ${texts(screen.findViewById(R.id.master_content))}")
        println("  menu: $menu")
        val app = RuntimeEnvironment.getApplication() as CustomerMobileApp
        assertEquals(app.confHelper.getNavigationMenuItems().map { it.title }, menu)
    }

    /**
     * Depth first in child order, so the list follows the screen's layout order. A hidden view
     * drops its whole subtree, and blank TextViews are left out. Buttons are TextViews, so their
     * labels count.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
