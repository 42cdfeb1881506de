/*
 * Reorders a past order for a signed-in rider and checks that its tickets are issued again as two
 * day passes. ProcessReorderRequest runs against a bare activity. Its listener fails the test on
 * an error or keeps the passes, which the test then waits for.
 */
package co.tallato.shopping_cart

import android.app.Activity
import co.tallato.SignedIn
import co.tallato.buy_tickets.Store
import co.tallato.sdk.BMErrors
import co.tallato.sdk.Passes
import co.tallato.sdk.ProcessReorderRequest
import co.tallato.sdk.model.common.Order
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReorderTest {

    @Test
    fun aReorderBuysTheReceiptsTicketsAgain() {
        SignedIn.user("store5@example.com", "Store-2026")
        // The receipt carries only its uuid; Gson leaves every other field unset.
        val receipt = Gson().fromJson("""{"uuid": "order-store5-1"}""", Order::class.java)
        var issued: Passes? = null
        ProcessReorderRequest(Robolectric.buildActivity(Activity::class.java).setup().get(), object : ProcessReorderRequest.ProcessReorderRequestListener {
            override fun onProcessReorderRequestError(errors: BMErrors) = throw AssertionError(errors.toString())
            override fun onProcessReorderRequestSuccess(passes: Passes) { issued = passes }
        }, "", receipt, "trace-1").execute()
        // The request answers through the listener, so issued is polled until the success callback
        // sets it.
        Store.until { issued != null }
        assertEquals(listOf("product-adult-day", "product-adult-day"), issued!!.passes.map { it.productUuid })
    }
}
