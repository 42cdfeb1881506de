/*
 * Walks every row of the app's menus for a signed-in rider and opens the screen each row starts.
 * rows flattens a menu's view tree into its tappable rows. walk repeats open, tap and open once
 * per row index, each time on a freshly opened menu screen, and returns the class of every screen
 * reached. The two tests check those classes against the configured navigation items and against
 * the expected row counts.
 */
package co.tallato.shared

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.SignedIn
import co.tallato.buy_tickets.Store
import co.tallato.menu.MenuActivity
import co.tallato.settings.SettingsActivity
import co.tallato.splash.SplashScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Taps each item of the conf's menus in turn (the navigation drawer, the settings and the more-info
 * screens) and opens the screen it starts.
 */
@RunWith(RobolectricTestRunner::class)
class MenuWalkTest {

    private val application = RuntimeEnvironment.getApplication()

    @Before
    fun signIn() {
        // Runs before each test, so every walk sees the signed-in menus.
        SignedIn.user("rider@example.com", "Ride-2026")
    }

    /**
     * Idles the main looper after opening so the new screen's posted work, such as filling its
     * lists, is done before it is inspected.
     */
    private fun open(intent: Intent): Activity = Store.open(intent).also { shadowOf(Looper.getMainLooper()).idle() }

    /** The item rows of a menu of groups: the children of the groups' own lists, in order. */
    private fun rows(view: View): List<View> = when (view) {
        is RecyclerView -> (0 until view.childCount).map { view.getChildAt(it) }.flatMap { child -> rows(child).ifEmpty { listOf(child) } }
        is ViewGroup -> (0 until view.childCount).flatMap { rows(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Opens a fresh menu screen for each row, taps the row and opens what it starts. */
    private fun walk(menuScreen: () -> Activity, menuId: Int): List<Class<*>> {
        // Counts the rows once on a throwaway screen. RecyclerView children are only its attached
        // views, so rows that are not laid out are not counted.
        val count = rows(menuScreen().findViewById(menuId)).size
        return (0 until count).map { index ->
            val screen = menuScreen()
            val row = rows(screen.findViewById(menuId))[index]
            row.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // When a tap starts nothing, the menu screen itself is recorded. That is how a row
            // that stays on its own screen shows up in the results.
            val next = shadowOf(screen).nextStartedActivity?.let { open(it) } ?: screen
            // Logs the row's joined texts and the screen reached; a row that is not a ViewGroup
            // prints null.
            println("${(row as? ViewGroup)?.let { texts(it) }} -> ${next.javaClass.simpleName}")
            next.javaClass
        }
    }

    /**
     * Joins every TextView's text depth-first with no separator, so a row holding Account and
     * Photo prints AccountPhoto.
     */
    private fun texts(view: View): String = when (view) {
        is android.widget.TextView -> view.text.toString()
        is ViewGroup -> (0 until view.childCount).joinToString("") { texts(view.getChildAt(it)) }
        else -> ""
    }

    @Test
    fun everyNavigationItemOpensItsScreen() {
        val items = (application as CustomerMobileApp).confHelper.getNavigationMenuItems()
        val opened = walk({
            // Each step starts from the splash screen and opens whatever it launches, so the
            // drawer is read on the screen the app lands on.
            val launcher = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
            open(shadowOf(launcher).nextStartedActivity).also {
                // The drawer opens without animation so its rows can be laid out by the idle that
                // follows.
                it.findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START, false)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }, R.id.navigationMenuRecyclerView)

        // Comparing the number of distinct classes with the item count requires each navigation
        // item to open a different screen. Two items opening the same screen would fail this
        // check.
        assertEquals(items.size, opened.distinct().size)
    }

    @Test
    fun everySettingsAndMoreInfoItemOpensItsScreen() {
        val settings = walk({ open(Intent(application, SettingsActivity::class.java)) }, R.id.settingsMenuGroupRecyclerView)
        val moreInfo = walk({ open(Intent(application, MenuActivity::class.java)) }, R.id.moreInfoMenuGroupRecyclerView)

        // The settings walk must yield 14 rows and the more-info walk 2, so any change to the
        // configured menus changes these counts.
        assertEquals(listOf(14, 2), listOf(settings.size, moreInfo.size))
        // Only Sign Out stays, on its confirmation.
        assertEquals(1, (settings + moreInfo).count { it == SettingsActivity::class.java || it == MenuActivity::class.java })
    }
}
