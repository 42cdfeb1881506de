/*
 * Opens the acknowledgements screen and checks its action bar title and that its library list
 * fills with more than one row. The list loads asynchronously, so the test polls for it.
 */
package co.tallato.acknowledgements

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import co.tallato.R
import com.mikepenz.aboutlibraries.ui.LibsSupportFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AcknowledgementsTest {

    @Test
    fun theOpenSourceLibrariesAreListed() {
        val screen = Robolectric.buildActivity(AcknowledgementsActivity::class.java).setup().get()
        val end = System.currentTimeMillis() + 10_000
        var list: RecyclerView? = null
        // Polls for up to 10 seconds until the list holds at least two rows. The list is looked up
        // again on each pass because the fragment's view may not exist yet.
        while (System.currentTimeMillis() < end && (list?.adapter?.itemCount ?: 0) < 2) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            list = (screen.supportFragmentManager.findFragmentById(R.id.fragment) as LibsSupportFragment).view?.findViewById(com.mikepenz.aboutlibraries.R.id.cardListView)
        }
        assertEquals(screen.getString(R.string.settings_acknowledgements), screen.supportActionBar!!.title)
        assertTrue(list!!.adapter!!.itemCount > 1)
    }
}
