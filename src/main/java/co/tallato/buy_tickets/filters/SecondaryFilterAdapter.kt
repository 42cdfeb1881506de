/*
 * Shows each Value as a row in one layout, and every row's holder gets the same click callback to
 * call with its value. There is only one view type, so viewType is ignored.
 */
package co.tallato.buy_tickets.filters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.tallato.R
import co.tallato.buy_tickets.filters.viewholders.ValuesViewHolder
import co.tallato.domain.model.store.filter.Value

class SecondaryFilterAdapter(private val filterValuesList: List<Value>, private val filterValueClickListener: (Value) -> Unit) : RecyclerView.Adapter<ValuesViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ValuesViewHolder {
        return ValuesViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.new_filters_adapter_item, parent, false),filterValueClickListener)
    }

    override fun getItemCount(): Int {
       return filterValuesList.size
    }

    /**
     * Rows map one to one onto filterValuesList, so position indexes it directly.
     */
    override fun onBindViewHolder(holder: ValuesViewHolder, position: Int) {
         return holder.bind(filterValuesList[position])
    }
}
