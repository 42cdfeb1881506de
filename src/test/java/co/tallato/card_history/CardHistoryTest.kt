/*
 * Signs in, opens Card History from the manage screen of a rider with two cards, and checks that
 * the transaction list pages: 20 rows first, then 25 once scrolling reaches the end of the list.
 */
package co.tallato.card_history

import androidx.recyclerview.widget.RecyclerView
import co.tallato.R
import co.tallato.manage.CardScreens.action
import co.tallato.manage.CardScreens.manage
import co.tallato.manage.CardScreens.signIn
import co.tallato.manage.CardScreens.waitUntil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class CardHistoryTest {

    @Test
    fun theHistoryLoadsItsNextPageAtTheEndOfTheList() {
        signIn(1)
        val screen = action(manage(cards = 2), "Card History")
        val list = screen.findViewById<RecyclerView>(R.id.recyclerViewTransactions)
        waitUntil("the first page", screen) { list.adapter!!.itemCount == 20 }
        // The scroll sits inside the polled condition, so it repeats on every poll until the next
        // page arrives and the adapter's count grows from 20 to 25.
        waitUntil("the second page", screen) { list.scrollBy(0, 2000); list.adapter!!.itemCount == 25 }
    }
}
