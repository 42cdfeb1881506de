/*
 * Groups order items into ConsolidatedTicket rows. For refunds, items are keyed by uuid. Otherwise
 * they are keyed by product uuid, name, origin and destination. Each repeated key increments
 * quantity and adds the item total to price. Origin and destination come from the filterAttributes
 * itinerary, using long or short names as ConfHelper decides and the default locale's language.
 * Failing that, they come from key/value attributes.
 */
package co.tallato.widgets.util

import co.tallato.helpers.ConfHelper
import co.tallato.sdk.model.common.OrderItem

import java.util.Locale

class ConsolidatedTicketMapper(val confHelper: ConfHelper) {

    fun getConsolidatedTickets(orderItems: List<OrderItem>, isRefund: Boolean = false): List<ConsolidatedTicket> {
        val result = HashMap<String?, ConsolidatedTicket>()
        orderItems.forEach {
            // For example, two sales with the same product, name, origin and destination become
            // one row with quantity 2 and price equal to both totals added together.
            val orderItemKey = if(isRefund) it.uuid else getKeyForOrderItem(it)
            if(result.containsKey(orderItemKey)) {
                result[orderItemKey]?.apply {
                    quantity++
                    price += it.total
                    result[orderItemKey] = this
                }
            } else {
                // Refund rows take their name and origin/destination from the credited order item
                // rather than the refund item.
                result[orderItemKey] =
                    ConsolidatedTicket(1, getName(it,isRefund), getOD(if(isRefund) it.creditedOrderItem else it), it.total)
            }
        }
        val consolidatedTickets = ArrayList<ConsolidatedTicket>()
        // Row order follows HashMap iteration, not the input order.
        consolidatedTickets.addAll(result.values)
        return consolidatedTickets
    }

    private fun getName(orderItem: OrderItem, isRefund: Boolean): String? {
        return if(isRefund) {
            orderItem.creditedOrderItem?.passes?.firstOrNull()?.labelName
        } else {
            orderItem.translatedLabelName
        }
    }

    private fun getOD(orderItem: OrderItem): String? {
       // Returns null unless both ends resolve. For example, origin A and destination B give A/B.
       return if(getOrigin(orderItem) != null && getDestination(orderItem) != null) {
            getOrigin(orderItem) + "/" + getDestination(orderItem)
        } else null
    }

    /**
     * Null parts become the text null in the key, so items missing the same parts still group
     * together.
     */
    private fun getKeyForOrderItem(orderItem: OrderItem) =
        orderItem.product?.uuid.toString() + orderItem.name + getOrigin(orderItem) + getDestination(orderItem)

    private fun getOrigin(orderItem: OrderItem): String? {
        return when {
            orderItem.filterAttributes != null -> {
                val itinerary = orderItem.filterAttributes?.itinerary
                val displayODLongNames = confHelper.isDisplayLongNameForOd(orderItem.product?.organizationUuid)
                if(displayODLongNames)  itinerary?.origin?.longName?.get(Locale.getDefault().language)
                else itinerary?.origin?.shortName?.get(Locale.getDefault().language)
            }
            // Attributes are searched only when filterAttributes is null.
            orderItem.attributes != null  && orderItem.attributes.size > 0 -> {
                getValueFromAttributes(orderItem, "origin_name")
            }
            else -> null
        }
    }

    private fun getValueFromAttributes(orderItem: OrderItem, key: String): String? {
        orderItem.attributes.forEach {
            // The first matching key wins.
            if (it.key == key) return it.value
        }
        return null
    }

    private fun getDestination(orderItem: OrderItem): String? {
        return when {
            orderItem.filterAttributes != null -> {
                val itinerary = orderItem.filterAttributes?.itinerary
                val displayODLongNames = confHelper.isDisplayLongNameForOd(orderItem.product?.organizationUuid)
                if(displayODLongNames)  itinerary?.destination?.longName?.get(Locale.getDefault().language)
                else itinerary?.destination?.shortName?.get(Locale.getDefault().language)
            }
            orderItem.attributes != null && orderItem.attributes.size > 0 -> {
                getValueFromAttributes(orderItem, "destination_name")
            }
            else -> null
        }
    }

}
