/*
 * Checks the more-info menu: its groups are shown in order, and tapping a row starts the matching
 * activity. The second test binds one view holder to two different items in turn, to prove a
 * reused row hides what its new item lacks. The companion's texts and rowWith walk the view tree
 * and are also used by other test classes.
 */
package co.tallato.menu

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import co.tallato.R
import co.tallato.acknowledgements.AcknowledgementsActivity
import co.tallato.nativeappsupport.NativeAppSupportActivity
import co.tallato.sdk.model.menu.MenuItem
import co.tallato.widgets.dynamicmenu.MenuClickManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MenuTest {

    @Test
    fun theMenuShowsItsGroupsAndOpensTheirScreens() {
        val screen = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        // Idling the main looper lets the menu lists bind before their texts are read.
        shadowOf(Looper.getMainLooper()).idle()
        val list = screen.findViewById<View>(R.id.moreInfoMenuGroupRecyclerView)
        // texts() collects shown, non-blank texts depth first, so the list also fixes the order of
        // the groups.
        assertEquals(listOf("Help", "App Support", "About", "Acknowledgments"), texts(list))

        // Each tap is checked against the next intent the screen started, so the two clicks must
        // go in this order.
        rowWith(list, "App Support")!!.performClick()
        assertEquals(NativeAppSupportActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        rowWith(list, "Acknowledgments")!!.performClick()
        assertEquals(AcknowledgementsActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun aReusedRowShowsOnlyWhatItsItemHas() {
        val screen = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        // The first item has a subtitle and an image name, while the second has only a title, so
        // binding one after the other flips which views are shown.
        val items = listOf(MenuItem("Fares", "Adult and youth", "camera_material"),
                MenuItem("Maps"))
        val adapter = MenuAdapter(screen, screen as MenuClickManager).createMenuItemAdapter(screen, screen, items)
        // One holder is bound to each position in turn, to copy a RecyclerView reusing a row.
        val holder = adapter.onCreateViewHolder(FrameLayout(screen), 0)
        adapter.onBindViewHolder(holder, 0)
        adapter.onBindViewHolder(holder, 1)
        assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE),
                listOf(holder.llDoubleItemRow.visibility, holder.singleText.visibility, holder.image.visibility))
        adapter.onBindViewHolder(holder, 0)
        // Binding the first item again must show the double row and the image and hide the single
        // text, so nothing is kept from the second item.
        assertEquals(listOf(View.VISIBLE, View.GONE, View.VISIBLE),
                listOf(holder.llDoubleItemRow.visibility, holder.singleText.visibility, holder.image.visibility))
    }

    companion object {
        fun texts(view: View): List<String> = when {
            // Hidden views are skipped along with their children, so the result lists only what
            // the user can see.
            !view.isShown -> emptyList()
            view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }

        /** The clickable row that shows the text. */
        fun rowWith(view: View, text: String): View? = when {
            // A view is tested before its children, so the outermost clickable view holding the
            // text is returned, not an inner text view.
            view.hasOnClickListeners() && texts(view).contains(text) -> view
            view is ViewGroup -> (0 until view.childCount).mapNotNull { rowWith(view.getChildAt(it), text) }.firstOrNull()
            else -> null
        }
    }
}
