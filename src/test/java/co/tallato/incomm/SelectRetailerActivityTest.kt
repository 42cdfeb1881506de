/*
 * Drives the retailer search screen with Robolectric. The first test opens it as a cash order's
 * receipt does and searches by zip and by city and state. It then follows a store's directions
 * link and its row to the barcode details and on to the tickets screen. The second test grants
 * location permission and gives the shadow location manager a fixed position. A search from the
 * current location must list the nearest store, and the test checks that the screen's GPS request
 * is removed when the location is cleared.
 */
package co.tallato.incomm

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.tallato.R
import co.tallato.SignedIn
import co.tallato.buy_tickets.Store
import co.tallato.domain.model.incomm.IncommBarcodeDetail
import co.tallato.incomm.retailer_details.RetailerDetailsActivity
import co.tallato.use_tickets.UseTicketsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SelectRetailerActivityTest {

    @Test
    fun storesAreFoundByZipAndByCityAndStateWithDirectionsAndOneShowsTheBarcode() {
        // Both tests sign in the same user before the screen opens, since the search and order
        // data belong to that account.
        SignedIn.user("store2@example.com", "Store-2026")
        // As the receipt of an order to be paid in cash opens it.
        val screen = Store.open(Intent(RuntimeEnvironment.getApplication(), SelectRetailerActivity::class.java)
                .putExtra("INCOMM_BARCODE_DETAIL", IncommBarcodeDetail("8101234567890", ""))
                .putExtra("ORDER_INCOMM_AMOUNT", 600))
        // Each search replaces the list's contents, so the same RecyclerView is read after both
        // searches.
        val list = screen.findViewById<RecyclerView>(R.id.retailersListRecyclerView)
        // Reads the name in the first row, or null when that row is not bound yet, so the wait
        // below keeps polling instead of failing.
        fun found() = list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.textViewRetailerName)?.text?.toString()
        fun search(address: String, store: String) {
            screen.findViewById<EditText>(R.id.zipCodeEditTextLayout).setText(address)
            screen.findViewById<Button>(R.id.searchRetailerButton).performClick()
            // The wait needs the list shown, exactly one result and the expected name. Otherwise a
            // wait after the second search could pass on the first search's rows.
            Store.until { list.isShown && list.adapter!!.itemCount == 1 && found() == store }
        }
        // A zip code and a "City, ST" text go in the same field, so one search button covers both
        // forms.
        search("62701", "Corner Market")
        search("Chicago, IL", "Quick Stop")

        Store.row(list, 0).findViewById<TextView>(R.id.textViewRetailerDirection).performClick()
        // The directions link is a maps search URL built from the store's latitude and longitude,
        // with the coordinates joined by a comma.
        assertEquals("https://www.google.com/maps/search/?api=1&query=41.885,-87.621", shadowOf(screen).nextStartedActivity.data.toString())

        Store.row(list, 0).performClick()
        // The intent started by the row is opened as its own activity, because Robolectric records
        // started intents without launching them.
        val details = Store.open(shadowOf(screen).nextStartedActivity)
        assertEquals(RetailerDetailsActivity::class.java, details.javaClass)
        // The barcode number comes from the IncommBarcodeDetail passed in the first intent's
        // extras.
        assertEquals("8101234567890", details.findViewById<TextView>(R.id.barcodeNumberTextView).text.toString())
        details.findViewById<Button>(R.id.goToTicketButton).performClick()
        // Drains every intent the button started and keeps the last one. last() throws if nothing
        // was started.
        val tickets = generateSequence { shadowOf(details).nextStartedActivity }.last()
        assertEquals(UseTicketsActivity::class.java.name, tickets.component!!.className)
        assertEquals(true, tickets.getBooleanExtra("INTENT_INCOMM_USE_TICKET", false))
    }

    @Test
    fun nearMeListsTheNearestStoreAndTheLocationUpdatesStopAfter() {
        SignedIn.user("store2@example.com", "Store-2026")
        val app = RuntimeEnvironment.getApplication()
        // Without the fine location grant the screen could not read the shadow's location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The device is a few streets from Quick Stop (Chicago), some 160 miles from Corner Market.
        val device = shadowOf(app.getSystemService(LocationManager::class.java))
        device.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply { latitude = 41.88; longitude = -87.63 })
        val screen = Store.open(Intent(app, SelectRetailerActivity::class.java))
        val field = screen.findViewById<EditText>(R.id.zipCodeEditTextLayout)
        screen.findViewById<ImageView>(R.id.locationImageView).performClick()
        // The field shows the current-location text instead of an address once the location is
        // taken, and the search uses that.
        Store.until { field.text.toString() == screen.getString(R.string.incomm_current_location) }
        screen.findViewById<Button>(R.id.searchRetailerButton).performClick()
        val list = screen.findViewById<RecyclerView>(R.id.retailersListRecyclerView)
        Store.until { list.isShown && list.adapter!!.itemCount == 1 }
        assertEquals("Quick Stop", Store.row(list, 0).findViewById<TextView>(R.id.textViewRetailerName).text.toString())
        // One GPS request is still registered while the screen uses the current location.
        assertEquals(1, device.getLocationRequests(LocationManager.GPS_PROVIDER).size)

        screen.findViewById<ImageView>(R.id.cancelImageView).performClick()
        // Tapping cancel must remove that request, leaving none.
        assertEquals(0, device.getLocationRequests(LocationManager.GPS_PROVIDER).size)
    }
}
