/*
 * Exercises EmptyStateLayout's four states on a layout that wraps one plain child view. Loading,
 * empty, error and content each show their own panel and hide the panel of the state before. The
 * child stays hidden except in the content state. setUp injects a configuration through
 * TestInjection before building the layout with a stateLayoutTheme attribute. A second test
 * expects construction without that attribute to throw IllegalArgumentException.
 */
package co.tallato.widgets.emptystateview

import android.view.View
import android.widget.Button
import android.widget.TextView
import co.tallato.AssetParser
import co.tallato.R
import co.tallato.TestInjection
import co.tallato.helpers.ConfHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EmptyStateLayoutTest {
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var layout: EmptyStateLayout
    private lateinit var content: View

    @Before
    fun setUp() {
        // Installed first, so the configuration is in place when the layout is constructed on the
        // next line.
        TestInjection.use(ConfHelper(context, AssetParser(context), null))
        layout = EmptyStateLayout(context, Robolectric.buildAttributeSet().addAttribute(R.attr.stateLayoutTheme, "data").build())
        content = View(context)
        layout.addView(content)
    }

    @Test
    fun eachStateShowsItsPanelInPlaceOfTheContent() {
        layout.showLoading()
        assertTrue(layout.isLoading)
        assertEquals(View.GONE, content.visibility)
        assertEquals(View.VISIBLE, layout.findViewById<View>(R.id.frame_layout_loading)!!.visibility)

        // Going from loading to empty must also hide the loading panel, not just show the empty
        // one. Only the title text is checked here.
        layout.showEmpty(0, "Nothing here")
        assertTrue(layout.isEmpty)
        assertEquals(View.GONE, layout.findViewById<View>(R.id.frame_layout_loading)!!.visibility)
        assertEquals("Nothing here", layout.findViewById<TextView>(R.id.title_empty)!!.text.toString())

        var retried = false
        // The listener given here must end up on the error button; the performClick below proves
        // it by setting retried.
        layout.showError(0, "Failed", "Try again", "Retry", View.OnClickListener { retried = true })
        assertTrue(layout.isError)
        layout.findViewById<Button>(R.id.button_error)!!.performClick()
        assertTrue(retried)

        // Back to content, the child becomes visible again and the error panel left by the
        // previous state is hidden.
        layout.showContent()
        assertTrue(layout.isContent)
        assertEquals(View.VISIBLE, content.visibility)
        assertEquals(View.GONE, layout.findViewById<View>(R.id.frame_layout_error)!!.visibility)
    }

    @Test(expected = IllegalArgumentException::class)
    fun themeIsRequired() {
        EmptyStateLayout(context, Robolectric.buildAttributeSet().build())
    }
}
