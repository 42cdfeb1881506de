/*
 * Shows a list of orders in a RecyclerView, with one row per order plus one footer row at the end
 * that holds a load-more button. An order row shows the purchase date, time and local time zone,
 * the total, a pending-payment label, and the order items merged into tickets with a count. Items
 * merge when their product uuid, name, origin and destination match. Origin and destination come
 * from the itinerary in filterAttributes, or else from plain attributes. The footer reads
 * buttonVisible only when it binds, so a change shows only after that row is bound again.
 */
package co.tallato.purchase_history

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import co.tallato.R
import co.tallato.helpers.ConfHelper
import co.tallato.sdk.Api.ApiUtility
import co.tallato.sdk.Utils
import co.tallato.sdk.model.common.Itinerary
import co.tallato.sdk.model.common.Order
import co.tallato.sdk.model.common.OrderItem
import co.tallato.shopping_cart.TotalDetails
import co.tallato.shopping_cart.TotalDetailsItemView
import java.util.Locale

class OrderHistoryAdapter(
    private val confHelper: ConfHelper,
    private val clickListener: (order: Order) -> Unit,
    private val loadMoreListener: () -> Unit
) :
    ListAdapter<Order, RecyclerView.ViewHolder>(OrderDiffCallback()) {

    /**
     * Controls the load-more button. Setting it does not notify the adapter, so the footer row
     * must be rebound for the change to show.
     */
    var buttonVisible = false


    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    companion object {
        const val itemView = 0
        const val footerView = 1
    }

    /**
     * Any view type other than itemView, including unknown values, gets the footer layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            itemView -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.order_history_item, parent, false)
                OrderHistoryViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.order_history_footer_item, parent, false)
                OrderHistoryFooterViewHolder(view)
            }
        }
    }

    /**
     * The footer is at position itemCount - 1, which equals the list size, so getItem is only
     * called for order rows and stays in range.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is OrderHistoryViewHolder) {
            val order = getItem(position)
            holder.bind(order)
        } else if (holder is OrderHistoryFooterViewHolder) {
            holder.bind()
        }
    }

    inner class OrderHistoryFooterViewHolder(private val view: View) :
        RecyclerView.ViewHolder(view) {
        /**
         * Sets the click listener again on every bind and calls loadMoreListener even while the
         * button is hidden.
         */
        fun bind() {
            if (buttonVisible == false) {
                view.findViewById<Button>(R.id.buttonLoadMore).visibility = View.GONE

            } else {
                view.findViewById<Button>(R.id.buttonLoadMore).visibility = View.VISIBLE
            }
            view.findViewById<Button>(R.id.buttonLoadMore)
                .setOnClickListener { loadMoreListener() }

        }
    }

    inner class OrderHistoryViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(order: Order) {

            val date = ApiUtility.getCalendarFromS(order.timePurchased).time
            val txtV: TextView = view.findViewById(R.id.dateTimeTextView)
            // Builds text such as "<date> <time> <zone>" from the configured date and time formats
            // and the local zone string.
            val tempDate =
                confHelper.dateDisplayFormat.format(date) + " " + confHelper.timeDisplayFormat.format(
                    date
                ) + " " + Utils.getLocalTimeZone()
            Log.d("TimeZoneLogging", Utils.getLocalTimeZone())
            txtV.text = tempDate
            val totaltxtV: TextView = view.findViewById(R.id.totalTextView)
            totaltxtV.text =
                confHelper.getConfigurationPurchaseOptionsCurrencySymbol(order.total).toString()
            view.setOnClickListener { clickListener(order) }
            val parentLayout: LinearLayout = view.findViewById(R.id.ticketsView)
            // Holders are recycled, so the ticket rows added for an earlier order are cleared
            // first; otherwise they would pile up.
            parentLayout.findViewById<LinearLayout>(R.id.ticketsView).removeAllViews()

            order.orderItems?.let {
                getConsolidatedTickets(it).forEach { ticket ->
                    parentLayout.findViewById<LinearLayout>(R.id.ticketsView).addView(
                        TotalDetailsItemView(
                            parentLayout.context,
                            TotalDetails.Builder()
                                .setTitle(ticket.name)
                                .setQuantity("${ticket.quantity}x")
                                .setOriginDestination(ticket.OriginDest)
                                .setTextColor(confHelper.collectionThemePrimaryTextColor)
                                .build()
                        )
                    )
                }
            }

            // Exact string match: any other status, or null, hides the label.
            if (order.paymentStatus == "PAYMENTS_PENDING") {
                view.findViewById<TextView>(R.id.textViewOrderStatus)?.visibility = View.VISIBLE
            } else {
                view.findViewById<TextView>(R.id.textViewOrderStatus)?.visibility = View.GONE
            }

        }

    }

    /**
     * Example: items A, A, B with totals 5, 5, -1 give one ticket for A with quantity 2, and B is
     * dropped. The result follows HashMap order, not input order.
     */
    private fun getConsolidatedTickets(ticketsList: List<OrderItem>): List<ConsolidatedTicket> {
        val consolidatedTicketMap = HashMap<String, ConsolidatedTicket?>()
        ticketsList.forEach {

            val itemUUID = getKeyForOrderItem(it)

            // items with a negative total are left out
            if (it.total >= 0) {

                if (consolidatedTicketMap.containsKey(itemUUID)) {

                    // increment counter if relevant ticket exists

                    val consolidatedTicket = consolidatedTicketMap[itemUUID]
                    // Only non-null tickets are ever stored, so the !! does not fail for a key
                    // that containsKey found.
                    consolidatedTicket?.quantity = consolidatedTicket?.quantity!!.plus(1)

                    consolidatedTicketMap[itemUUID] = consolidatedTicket
                } else {

                    // if ticket is new, add it
                    consolidatedTicketMap[itemUUID] =
                        ConsolidatedTicket(
                            quantity = 1,
                            name = it.translatedLabelName,
                            OriginDest = getOD(it)
                        )
                }
            }
        }

        val consolidatedTicketList = ArrayList<ConsolidatedTicket>()
        consolidatedTicketList.addAll(consolidatedTicketMap.values.filterNotNull())
        return consolidatedTicketList
    }

    /**
     * Gives "Origin/Destination" only when both names resolve. If either is null the result is
     * null and no route is shown.
     */
    private fun getOD(orderItem: OrderItem): String? {
        return if (getOrigin(orderItem) != null && getDestination(orderItem) != null) getOrigin(
            orderItem
        ) + "/" + getDestination(orderItem) else null
    }

    /**
     * Null parts are joined as the text "null". Two items with the same name and no uuid or route
     * both become e.g. "nullAdultnullnull" and so merge.
     */
    private fun getKeyForOrderItem(orderItem: OrderItem): String {
        return orderItem.product?.uuid +
                orderItem.name +
                getOrigin(orderItem) + getDestination(orderItem)
    }

    /**
     * The lookup key is the device language code, such as "en". If filterAttributes exists but has
     * no itinerary or name for that language, the result is null and attributes are not tried.
     */
    private fun getOrigin(orderItem: OrderItem): String? {

        if (orderItem.filterAttributes != null) {

            val itinerary: Itinerary? = orderItem.filterAttributes?.itinerary

            if (confHelper.isDisplayLongNameForOd(orderItem.product?.organizationUuid)) {
                return itinerary?.origin?.longName?.get(Locale.getDefault().language)
            } else {
                return itinerary?.origin?.shortName?.get(Locale.getDefault().language)
            }
        } else {

            if (orderItem.attributes != null && orderItem.attributes.size > 0) {
                return getValueFromAttributes(
                    orderItem,
                    "origin_name"
                )
            }

        }
        return null
    }

    /**
     * Returns the value of the first attribute whose key matches, or null when none matches.
     */
    private fun getValueFromAttributes(
        orderItem: OrderItem,
        pass: String
    ): String? {
        orderItem.attributes?.let { orderAttributes ->
            for (attribute in orderAttributes) {
                if (attribute.key == pass) {
                    return attribute.value
                }
            }
        }
        return null
    }

    /**
     * Same rules as getOrigin, but for the destination, and with "destination_name" as the
     * fallback attribute key.
     */
    private fun getDestination(orderItem: OrderItem): String? {

        if (orderItem.filterAttributes != null) {

            val itinerary: Itinerary? = orderItem.filterAttributes?.itinerary

            if (confHelper.isDisplayLongNameForOd(orderItem.product?.organizationUuid)) {
                return itinerary?.destination?.longName?.get(Locale.getDefault().language)
            } else {
                return itinerary?.destination?.shortName?.get(Locale.getDefault().language)
            }
        } else {

            if (orderItem.attributes != null && orderItem.attributes.size > 0) {
                return getValueFromAttributes(
                    orderItem,
                    "destination_name"
                )
            }
            return null
        }
    }

    /**
     * The last position is always the footer. An empty list still yields one footer row at
     * position 0.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            position == itemCount - 1 -> footerView
            else -> itemView
        }
    }

    override fun getItemCount(): Int {
        // Adds one slot for the footer on top of the submitted orders.
        return super.getItemCount() + 1
    }


    /**
     * ListAdapter skips a list that is the same instance it already holds. Copying makes each call
     * a new list, so a changed list that was mutated in place is still compared with the old one.
     */
    override fun submitList(list: List<Order>?) {
        super.submitList(list?.let { ArrayList(it) })
    }

    /**
     * Both checks compare only uuid, so an order whose other fields change but keeps its uuid is
     * not treated as changed and its row is not rebound.
     */
    class OrderDiffCallback : DiffUtil.ItemCallback<Order>() {
        override fun areItemsTheSame(oldItem: Order, newItem: Order): Boolean {
            return oldItem.uuid == newItem.uuid
        }

        override fun areContentsTheSame(oldItem: Order, newItem: Order): Boolean {
            return oldItem.uuid == newItem.uuid
        }
    }

    /**
     * Represents a ticket, and how many times that ticket occurs.
     */
    private data class ConsolidatedTicket(var quantity: Int, val name: String?, val OriginDest: String?)
}
