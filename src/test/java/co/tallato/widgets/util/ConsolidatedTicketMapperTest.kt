/*
 * Checks that ConsolidatedTicketMapper merges order items with the same product and trip into one
 * line. Each line carries the count, the translated label, an origin/destination string and the
 * summed total. An item without a destination gets a null OriginDest. Items are parsed from JSON
 * with Gson, each with origin A and an optional destination attribute.
 */
package co.tallato.widgets.util

import org.robolectric.RuntimeEnvironment
import co.tallato.AssetParser
import co.tallato.helpers.ConfHelper
import co.tallato.sdk.model.common.OrderItem
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConsolidatedTicketMapperTest {
    private val mapper = ConsolidatedTicketMapper(
        ConfHelper(RuntimeEnvironment.getApplication(), AssetParser(RuntimeEnvironment.getApplication()), null))

    /**
     * A null destination drops the destination_name attribute entirely rather than sending it with
     * a null value.
     */
    private fun item(uuid: String, product: String, total: Int, destination: String?) = Gson().fromJson(
        """{"uuid":"$uuid","name":"Day pass","translated_label_name":"Day","total":$total,"product":{"uuid":"$product"},
           "attributes":[{"key":"origin_name","value":"A"}${destination?.let { ",{\"key\":\"destination_name\",\"value\":\"$it\"}" } ?: ""}]}""",
        OrderItem::class.java)

    @Test
    fun sameProductAndTripAreOneLineWithCountAndSum() {
        val lines = mapper.getConsolidatedTickets(listOf(item("1", "p", 250, "B"), item("2", "p", 300, "B"), item("3", "p", 100, "C")))
            .sortedBy { it.OriginDest }
        assertEquals(2, lines.size)
        // Items 1 and 2 share product p and trip A/B, giving a count of 2 and a total of 250 + 300
        // = 550. Item 3, on trip A/C, stays on its own line.
        assertEquals(ConsolidatedTicket(2, "Day", "A/B", 550), lines[0])
        assertEquals(ConsolidatedTicket(1, "Day", "A/C", 100), lines[1])
    }

    @Test
    fun tripWithoutBothEndsHasNoOriginDestination() {
        assertNull(mapper.getConsolidatedTickets(listOf(item("1", "p", 250, null)))[0].OriginDest)
    }
}
