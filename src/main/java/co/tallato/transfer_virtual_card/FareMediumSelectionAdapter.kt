/*
 * Shows a list of FareMedium items in a RecyclerView, with every row drawn in one of two layouts
 * chosen once by itemType at construction. getItemViewType hands that fixed type to
 * onCreateViewHolder, which inflates the minimal or the detailed row, and onBindViewHolder then
 * fills the row from virtualCardList by position. Both holders are inner classes, so they read the
 * same list and pass the tapped row's item to itemClickListener.
 */
package co.tallato.transfer_virtual_card

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import co.tallato.R
import co.tallato.domain.model.fare_medium.FareMedium
import co.tallato.helpers.ConfHelper

/**
 * Callback run with the FareMedium of the row the user tapped.
 */
typealias FareMediumItemClickListener = (fareMedium: FareMedium) -> Unit

class FareMediumSelectionAdapter(

        private val virtualCardList: List<FareMedium>,
        private val confHelper: ConfHelper,
        private val itemType: Int = ITEM_TYPE_MINIMAL,
        private val itemClickListener: FareMediumItemClickListener

) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * Row layout codes; getItemViewType returns the same one of these for every row, so a list
     * never mixes layouts.
     */
    companion object {
        const val ITEM_TYPE_MINIMAL = 1
        const val ITEM_TYPE_DETAILED = 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Any viewType other than ITEM_TYPE_MINIMAL, including an unknown value, gets the detailed
        // row.
        return when (viewType) {
            ITEM_TYPE_MINIMAL -> MinimalViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.fare_medium_selection_item_row_minimal, parent, false)
            )
            else -> DetailedViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.fare_medium_selection_item_row_detailed, parent, false)
            )
        }
    }

    override fun getItemCount(): Int {
        return virtualCardList.size
    }

    override fun getItemViewType(position: Int): Int {
        return itemType
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // The holder type follows from onCreateViewHolder, so any holder that is not minimal is
        // cast to DetailedViewHolder.
        when (holder) {
            is MinimalViewHolder -> {
                holder.bind(virtualCardList[position])
            }
            else -> {
                (holder as DetailedViewHolder).bind(virtualCardList[position])
            }
        }

    }

    inner class MinimalViewHolder(view: View) : ViewHolder(view) {

        init {
            view.setOnClickListener {
                // adapterPosition is NO_POSITION (-1) while the row is being removed or is not yet
                // laid out; skipping it keeps -1 from being used as a list index.
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    itemClickListener(virtualCardList[adapterPosition])
                }
            }
        }

        fun bind(fareMedium: FareMedium) {
            with(itemView) {
                // For nickname Home and id 123 the row reads "Home (123)".
                findViewById<TextView>(R.id.fareMediumName).text = "${fareMedium.nickname} (${fareMedium.fareMediumId})"
            }
        }
    }

    inner class DetailedViewHolder(view: View) : ViewHolder(view) {

        init {
            view.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    itemClickListener(virtualCardList[adapterPosition])
                }
            }
        }

        fun bind(virtualCard: FareMedium) {
            with(itemView) {
                findViewById<TextView>(R.id.fareMediumName).text = virtualCard.nickname
                findViewById<TextView>(R.id.fareMediumID).text = "#" + virtualCard.fareMediumId
                // The balance text is whatever confHelper builds from storedValue.
                findViewById<TextView>(R.id.storedValue).text = confHelper.getConfigurationPurchaseOptionsCurrencySymbol(virtualCard.storedValue)
                val fares = virtualCard.fares
                if (fares != null && fares.isNotEmpty()) {
                    // joinToString uses its default ", " separator plus a trailing space, so fares
                    // named Day and Week give "Day, Week "; a fare with a null name adds an empty
                    // entry.
                    findViewById<TextView>(R.id.passesListText).text = fares.joinToString(postfix = " ") { fare ->
                        fare.name.orEmpty()
                    }
                } else {
                    // A null or empty fares list shows the no-passes message instead.
                    findViewById<TextView>(R.id.passesListText).text = itemView.context.getString(R.string.msg_no_passes_available)
                }
            }
        }
    }

}
