/*
 * Checks the subscriptions list for a signed-in rider. Two subscriptions show, and the negative
 * action on the first row removes it. A freshly opened list still shows only the remaining one, so
 * the cancellation holds beyond the screen that made it.
 */
package co.tallato.subscriptions

import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.tallato.R
import co.tallato.SignedIn
import co.tallato.buy_tickets.Store
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ListSubscriptionsActivityTest {

    /**
     * Reads the name of each row the RecyclerView has laid out as a child, in display order,
     * rather than every adapter item.
     */
    private fun names(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.nameTextView).text.toString() }

    @Test
    fun theListShowsTheSubscriptionsAndOneIsCancelledForGood() {
        SignedIn.user("orders2@example.com", "Orders-2026")
        val list = Store.fromMenu("subscriptions").findViewById<RecyclerView>(R.id.subscriptionsRecyclerView)
        Store.until { list.childCount == 2 }
        assertEquals(listOf("Month Pass", "Week Pass"), names(list))

        list.getChildAt(0).findViewById<Button>(R.id.negativeActionButton).performClick()
        Store.until { list.childCount == 1 }
        assertEquals(listOf("Week Pass"), names(list))

        val again = Store.fromMenu("subscriptions").findViewById<RecyclerView>(R.id.subscriptionsRecyclerView)
        Store.until { again.childCount == 1 }
        assertEquals(listOf("Week Pass"), names(again))
    }
}
