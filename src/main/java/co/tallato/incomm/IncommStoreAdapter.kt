/*
 * Shows store locations in a RecyclerView, one inflated row per Incomm entry, filling in the
 * merchant name, address, distance and logo. The host assigns onItemClick and onDirectionClick,
 * and each row passes its taps to them. setPaymentLocation replaces the whole list and redraws
 * every row.
 */
package co.tallato.incomm

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import co.tallato.R
import co.tallato.domain.model.incomm.Coordinates
import co.tallato.domain.model.incomm.Incomm

import com.bumptech.glide.Glide

class IncommStoreAdapter : RecyclerView.Adapter<IncommStoreAdapter.PaymentLocationsViewHolder>() {

    var onItemClick: ((store: Incomm) -> Unit)? = null

    var onDirectionClick: ((storeAddress: Coordinates?) -> Unit)? = null

    /**
     * The adapter owns this list. setPaymentLocation copies the caller's elements into it, so
     * later changes to the caller's list object do not show here.
     */
    private val storeList: ArrayList<Incomm> = ArrayList()

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): PaymentLocationsViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_incomm_retailer, viewGroup, false)
        return PaymentLocationsViewHolder(view)
    }

    override fun getItemCount(): Int {
        return storeList.size
    }

    override fun onBindViewHolder(viewHolder: PaymentLocationsViewHolder, position: Int) {
        viewHolder.itemView.apply {
            storeList[position].also { location ->

                findViewById<TextView>(R.id.textViewRetailerName).text = location.merchant.name
                findViewById<TextView>(R.id.textViewRetailerAddress).text = location.address?.formattedAddress
                // The string resource supplies the format pattern and location.distance fills it,
                // so the unit and precision come from the resource.
                findViewById<TextView>(R.id.textViewDistanceFromLocation).text =
                    String.format(context.getString(R.string.incomm_store_distance_prefix_mi), location.distance)

                // The placeholder drawable shows in the icon view while Glide loads the merchant
                // icon.
                Glide.with(context)
                    .load(location.merchant.iconUrl)
                    .placeholder(ContextCompat.getDrawable(context, R.drawable.ic_no_retailer_logo))
                    .into(findViewById<ImageView>(R.id.imageViewRetailerIcon))

                findViewById<TextView>(R.id.textViewRetailerDirection).setOnClickListener {
                    // Both click handlers read storeList[position] when the tap happens, not the
                    // item captured at bind time, using the position from the last bind.
                    onDirectionClick?.invoke(storeList[position].coordinates)
                }
                setOnClickListener {
                    onItemClick?.invoke(storeList[position])
                }

                // The accessibility description is built from the text already set on the views,
                // so it reads what is on screen, including the direction label text that comes
                // from the layout.
                contentDescription =
                    "${findViewById<TextView>(R.id.textViewRetailerName).text}${"  "}${findViewById<TextView>(R.id.textViewRetailerAddress).text} " +
                            "${findViewById<TextView>(R.id.textViewDistanceFromLocation).text}${"  "}${findViewById<TextView>(R.id.textViewRetailerDirection).text}"
            }
        }
    }

    /**
     * A null list is ignored and the current rows stay. An empty list clears the rows.
     */
    fun setPaymentLocation(payment_location: List<Incomm>?) {
        payment_location?.let {
            storeList.clear()
            storeList.addAll(payment_location)
            notifyDataSetChanged()
        }
    }

    inner class PaymentLocationsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
