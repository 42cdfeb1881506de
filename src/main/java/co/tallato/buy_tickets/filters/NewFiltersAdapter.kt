/*
 * Turns a list of FilterResult entries into rows of four kinds, choosing a layout and view holder
 * for each row from the entry's type and filterType strings. getItemViewType picks a code from 0
 * to 3, onCreateViewHolder inflates the matching layout and builds its holder, and
 * onBindViewHolder hands the entry at that position to the holder's bind. The click and clear
 * callbacks pass straight through to the holders, and every dropdown holder shares one list kept
 * by the adapter.
 */
package co.tallato.buy_tickets.filters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.core.util.Pair
import androidx.recyclerview.widget.RecyclerView

import co.tallato.R
import co.tallato.buy_tickets.filters.viewholders.AppliedFilterViewHolder
import co.tallato.buy_tickets.filters.viewholders.BaseFilterViewHolder
import co.tallato.buy_tickets.filters.viewholders.ChipsViewHolder
import co.tallato.buy_tickets.filters.viewholders.FiltersResultDropDownViewHolder
import co.tallato.buy_tickets.filters.viewholders.FiltersResultListViewHolder
import co.tallato.domain.model.store.filter.FilterResult
import co.tallato.helpers.ConfHelper
import co.tallato.sdk.post_body.AppliedFilter

class NewFiltersAdapter(private val confHelper: ConfHelper, private val filterFilterResultList: List<FilterResult>, private val filterClickListener: (FilterResult, AppliedFilter, Boolean) -> Unit, private val clearFilterListener: () -> Unit) : RecyclerView.Adapter<BaseFilterViewHolder>() {
    /**
     * Created empty here and passed by reference to each dropdown holder this adapter creates, so
     * all of them work on the same list.
     */
    private val pairs: ArrayList<Pair<String,String>> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseFilterViewHolder {
        // The codes come from getItemViewType; any code other than 0, 1 or 2 falls through to the
        // chip layout.
        return when (viewType){
            0 -> {
                val view = inflateView(parent,R.layout.fragment_new_store_filter)
                FiltersResultListViewHolder(view,filterClickListener)
            }
            1 -> {
                val view = inflateView(parent,R.layout.store_filter_drop_down)
                FiltersResultDropDownViewHolder(view,pairs,confHelper,filterClickListener)
            }
            2 -> {
                val view = inflateView(parent,R.layout.appliedfilter_row_item)
                AppliedFilterViewHolder(view,clearFilterListener)
            }
            else -> {
                val view = inflateView(parent,R.layout.store_filter_chip_item)
                ChipsViewHolder(view, confHelper, filterClickListener)
            }
        }
    }

    /**
     * Passing parent with attachToRoot false gives the row the parent's layout params, while
     * RecyclerView attaches the view itself.
     */
    private fun inflateView(parent: ViewGroup, @LayoutRes layoutId: Int):View {
        return LayoutInflater.from(parent.context).inflate(layoutId,parent, false)
    }

    override fun onBindViewHolder(holder: BaseFilterViewHolder, position: Int) {
        holder.bind(filterFilterResultList[position])
    }

    override fun getItemCount(): Int {
        return filterFilterResultList.size
    }

    /**
     * Example: type "category" with filterType "list" and non-null appliedFilters gives 2 when the
     * list has 3 entries, but 0 when it is the only entry. Apart from that case, "dropdown" gives
     * 1 and any other filterType gives 3, whatever the type.
     */
    override fun getItemViewType(position: Int): Int {
        return if (filterFilterResultList[position].type == "category") {
            if (filterFilterResultList[position].filterType == "list") {
                if (filterFilterResultList[position].appliedFilters != null) {
                    if (filterFilterResultList.size > 1) {
                        return 2
                    }
                }
                return 0
            } else if (filterFilterResultList[position].filterType== "dropdown"){
                return 1
            } else {
                3 //chips
            }
        } else {
            if (filterFilterResultList[position].filterType== "dropdown"){
                return 1
            } else {
                3 //chips
            }
        }
    }

    /**
     * Names for the row codes, which getItemViewType and onCreateViewHolder write as plain
     * literals.
     */
    companion object {
        const val listView = 0
        const val dropDownView = 1
        const val appliedFilter = 2
        const val chips = 3
    }

}
