/*
 * Moves a virtual card held by another device to this one through the Transfer Virtual Card
 * screen. With one card listed, it opens the card picker once the cards have loaded, picks the
 * first one, confirms, and waits for the success message.
 */
package co.tallato.transfer_virtual_card

import android.view.View
import androidx.fragment.app.FragmentActivity
import co.tallato.R
import co.tallato.manage.CardScreens.action
import co.tallato.manage.CardScreens.manage
import co.tallato.manage.CardScreens.pick
import co.tallato.manage.CardScreens.signIn
import co.tallato.manage.CardScreens.texts
import co.tallato.manage.CardScreens.waitUntil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class TransferVirtualCardTest {

    @Test
    fun aVirtualCardOfAnotherDeviceMovesToThisOne() {
        signIn(7)
        val screen = action(manage(cards = 1), "Transfer Virtual Card") as FragmentActivity
        val fragment = screen.supportFragmentManager.findFragmentById(R.id.transferVirtualCardFragment) as TransferVirtualCardFragment
        val picker = fragment.requireView().findViewById<View>(R.id.selectCardTextView)
        // A tap before the list has loaded opens nothing.
        picker.performClick()
        // Retries the tap until the fragment reports its popup as showing.
        waitUntil("the virtual cards", screen) { picker.performClick() && fragment.showingPopup }
        pick(fragment, 0)
        fragment.requireView().findViewById<View>(R.id.transferVirtualCardButton).performClick()
        val done = screen.getString(R.string.msg_transfer_card_success)
        waitUntil("the transfer", screen) { done in texts(screen) }
        // The card list is opened again with cards = 2, one more than before the transfer.
        manage(cards = 2)
    }
}
