/*
 * Opens Fare Capping from the manage screen of a signed-in rider with two cards and waits for the
 * card's Daily cap pot. It then launches FareCappingActivity directly with an empty intent and
 * waits for a text containing Weekly cap.
 */
package co.tallato.fare_capping

import android.content.Intent
import co.tallato.manage.CardScreens.action
import co.tallato.manage.CardScreens.manage
import co.tallato.manage.CardScreens.signIn
import co.tallato.manage.CardScreens.texts
import co.tallato.manage.CardScreens.waitUntil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class FareCappingTest {

    @Test
    fun theCardsPotsAndTheRidersCapsAreShown() {
        signIn(1)
        val pots = action(manage(cards = 2), "Fare Capping")
        waitUntil("the card's pots", pots) { "Daily cap" in texts(pots) }
        // Built with an Intent that has no extras, unlike the screen reached from a card above.
        val caps = Robolectric.buildActivity(FareCappingActivity::class.java, Intent()).setup().get()
        waitUntil("the rider's caps", caps) { texts(caps).any { "Weekly cap" in it } }
    }
}
