/*
 * Grouped ticket row whose quantity and price are mutable so they can be accumulated.
 */
package co.tallato.widgets.util

data class ConsolidatedTicket(
        var quantity : Int,
        val name : String?,
        val OriginDest : String?,
        var price : Int)
