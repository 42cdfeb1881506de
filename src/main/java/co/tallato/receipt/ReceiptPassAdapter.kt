/*
 * Fills a RecyclerView with one receipt row per order item, each inflated from the receipt ticket
 * layout. Binding reads the item's product for the title, subtype, price and discount. It reads
 * only the first pass for the route and the licence/spot lines. Both private helpers return an
 * empty string when their data is incomplete, and the matching view then stays hidden.
 */
package co.tallato.receipt

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import co.tallato.R
import co.tallato.helpers.ConfHelper
import co.tallato.sdk.model.common.OrderItem
import co.tallato.sdk.model.common.Pass

import java.util.Locale

class ReceiptPassAdapter(val confHelper: ConfHelper, private var orderItems: List<OrderItem>) : RecyclerView.Adapter<ReceiptPassAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.receipt_ticket_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return orderItems.size
    }

    override fun onBindViewHolder(holder: ReceiptPassAdapter.ViewHolder, position: Int) {
        val view = holder.itemView

        val product = orderItems[position].product

        // Items without a product are not bound at all, so the row keeps whatever the inflated or
        // recycled view already showed.
        if (product != null) {
            view.findViewById<TextView>(R.id.ticketTitle).text = product.labelName
            view.findViewById<TextView>(R.id.ticketSubType).text = " (" + product.subTypeName + ")"

            // Shows the sale price as formatted by confHelper, followed by a space and the
            // configured currency code.
            view.findViewById<TextView>(R.id.ticketPrice).text = confHelper.getConfigurationPurchaseOptionsCurrencySymbol(product.salePrice) + " " + confHelper.getConfigurationPurchaseOptionsCurrencyCode()

            val passes = orderItems[position].passes
            if (passes != null && passes.isNotEmpty()) {
                val isDisplayLongName = confHelper.isDisplayLongNameForOd(product.organizationUuid)

                // The non-empty check above makes index 0 safe; any later passes are ignored.
                val pass = orderItems[position].passes!![0]

                var originDestination = getOriginDestination(isDisplayLongName, pass)


                // Reset to hidden first because rows are recycled; it becomes visible only when a
                // route string was built.
                view.findViewById<TextView>(R.id.ticketOriginDestination).visibility = View.GONE
                if (originDestination.isNotEmpty()) {
                    view.findViewById<TextView>(R.id.ticketOriginDestination).text = originDestination
                    view.findViewById<TextView>(R.id.ticketOriginDestination).visibility = View.VISIBLE

                }


                // Same reset as the route line; the helper is called twice, once for the check and
                // once for the text.
                view.findViewById<TextView>(R.id.ticketLicenceSpot).visibility = View.GONE
                if (getLicenseAndSpot(orderItems[position]).isNotEmpty()) {
                    view.findViewById<TextView>(R.id.ticketLicenceSpot).text = getLicenseAndSpot(orderItems[position])
                    view.findViewById<TextView>(R.id.ticketLicenceSpot).visibility = View.VISIBLE
                }
            }

            // Shown with a leading minus sign in front of confHelper's formatting of the discount
            // amount.
            if (orderItems[position].discount > 0) {
                view.findViewById<LinearLayout>(R.id.linearLayoutDiscount).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.textViewDiscount).text = "-${confHelper.getConfigurationPurchaseOptionsCurrencySymbol(orderItems[position].discount)}"
            }
        }
    }

    /**
     * Returns "plate / spot", e.g. "ABC123 / 12", only when the first pass has input fields with
     * both values non-empty. Otherwise, or if reading throws any exception, it returns an empty
     * string.
     */
    private fun getLicenseAndSpot(orderItem: OrderItem) =
        try {
            if (orderItem.passes?.get(0)?.inputFields != null) {
                if (!orderItem.passes?.get(0)?.inputFields?.licensePlateNumber.isNullOrEmpty() &&
                        !orderItem.passes?.get(0)?.inputFields?.spotNumber.isNullOrEmpty()
                ) {
                    "${orderItem.passes?.get(0)?.inputFields?.licensePlateNumber} / ${orderItem.passes?.get(0)?.inputFields?.spotNumber}"
                } else {
                    ""
                }
            } else {
                ""
            }
        } catch (e: Exception) {
            e.printStackTrace()

            ""
        }

    /**
     * Uses the itinerary when it has a destination, taking the long name for the device language
     * and falling back to the short name. Otherwise it uses the name or code attributes. Returns
     * "origin > destination" only when both ends resolve, else an empty string.
     */
    private fun getOriginDestination(isDisplayLongName: Boolean?, pass: Pass): String {
        var originName: String? = null
        var destinationName: String? = null

        var found = false

        if (pass.filterAttributes != null) {
            if (pass.filterAttributes!!.itinerary != null) {

                var itinerary = pass.filterAttributes!!.itinerary

                if (itinerary!!.origin != null) {

                    val lang = Locale.getDefault().language
                    originName = itinerary.origin!!.longName!![lang] ?: itinerary.origin!!.shortName!![lang]

                }

                if (itinerary.destination != null) {
                    // found depends only on the destination, so an itinerary with an origin but no
                    // destination falls through to the attribute lookup, which replaces
                    // originName.
                    found = true
                    val lang = Locale.getDefault().language
                    destinationName = itinerary.destination!!.longName!![lang] ?: itinerary.destination!!.shortName!![lang]
                }
            }
        }

        // Without an itinerary destination, fall back to the pass attributes
        if (!found) {

            // Names win over codes, e.g. origin_name "Central" with only destination_code "AIR"
            // gives "Central > AIR".
            originName = pass.getAttribute("origin_name")?: pass.getAttribute("origin_code")
            destinationName = pass.getAttribute("destination_name")?: pass.getAttribute("destination_code")
        }

        if (originName != null && destinationName != null) {
            return "$originName > $destinationName"
        }

        return ""
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
