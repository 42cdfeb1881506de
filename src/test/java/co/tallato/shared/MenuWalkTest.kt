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
import co.tallato.splash.SplashScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Taps each item of the conf's navigation menu in turn and opens the screen it starts.
 */
@RunWith(RobolectricTestRunner::class)
class MenuWalkTest {

    private fun open(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val screenClass = Class.forName(intent.component!!.className) as Class<Activity>
        val screen = Robolectric.buildActivity(screenClass, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return screen
    }

    /** The item rows of a menu of groups: the children of the groups' own lists, in order. */
    private fun rows(view: View): List<View> = when (view) {
        is RecyclerView -> (0 until view.childCount).map { view.getChildAt(it) }.flatMap { child ->
            rows(child).ifEmpty { if (view.id == R.id.navigationMenuRecyclerView) emptyList() else listOf(child) }
        }
        is ViewGroup -> (0 until view.childCount).flatMap { rows(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun everyNavigationItemOpensItsScreen() {
        SignedIn.user("rider@example.com", "Ride-2026")
        val items = (RuntimeEnvironment.getApplication() as CustomerMobileApp).confHelper.getNavigationMenuItems()

        val opened = items.indices.map { index ->
            val launcher = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
            val first = open(shadowOf(launcher).nextStartedActivity)
            first.findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START, false)
            shadowOf(Looper.getMainLooper()).idle()
            rows(first.findViewById(R.id.navigationMenuRecyclerView))[index].performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val screen = shadowOf(first).nextStartedActivity?.let { open(it) } ?: first
            println("${items[index].title} -> ${screen.javaClass.simpleName}")
            screen.javaClass
        }
        assertEquals(items.size, opened.distinct().size)
    }
}
