package co.tallato.analytics

import android.content.Intent
import co.tallato.buy_tickets.BuyTicketsActivity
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

        val event = FirebaseAnalytics.getInstance(application).events.last { it.name == "store_screen_displayed" }
        assertEquals("menu", event.parameters.getString("source"))
    }
}
