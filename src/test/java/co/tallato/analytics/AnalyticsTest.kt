/*
 * Checks that analytics events reach the FirebaseAnalytics instance with their parameters. One
 * event comes from a screen raising it on setup, and one from calling the adapter directly.
 */
package co.tallato.analytics

import android.content.Intent
import co.tallato.buy_tickets.BuyTicketsActivity
import co.tallato.di.modules.AppModule
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {

    @Test
    fun anEventRaisedByAScreenReachesFirebaseWithItsParameters() {
        val application = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(BuyTicketsActivity::class.java,
                Intent(application, BuyTicketsActivity::class.java).putExtra("origin", "menu")).setup()

        // last picks the newest matching event, so earlier events of the same name do not affect
        // the check.
        val event = FirebaseAnalytics.getInstance(application).events.last { it.name == "store_screen_displayed" }
        assertEquals("menu", event.parameters.getString("source"))
    }

    @Test
    fun aFailedOrderWithoutAnIdIsStillReported() {
        val application = RuntimeEnvironment.getApplication()
        // The order id is null and the status is failure. The event must still be recorded with
        // that status.
        AppModule(application).provideAnalyticsPlatformAdapter().orderPlaced(1, 5.0, null, "CARD", null, "failure", "Declined")

        val event = FirebaseAnalytics.getInstance(application).events.last { it.name == "place_order" }
        assertEquals("failure", event.parameters.getString("status"))
    }
}
