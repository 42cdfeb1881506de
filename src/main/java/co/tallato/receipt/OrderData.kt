/*
 * Holds one order's receipt data: payments, consolidated ticket items, integer discount, subtotal
 * and total, and a status. Only type and paymentStatus lack defaults and must be supplied.
 */
package co.tallato.receipt

import co.tallato.sdk.model.common.Payment
import co.tallato.widgets.util.ConsolidatedTicket

data class OrderData(
        val type: Int,
        var dateTime: String = "",
        val payments: MutableList<Payment> = mutableListOf(),
        val orderItemList: MutableList<ConsolidatedTicket> = mutableListOf(),
        var discount: Int = 0,
        var subTotal: Int = 0,
        var total: Int = 0,
        var paymentStatus: String?
)
