/*
 * Shows one filter's values as a two-column vertical staggered grid. Tapping a value sends
 * filterClickListener an AppliedFilter built from the filter's display name, with the value's
 * isHasNext flag as the third argument. If values is null, the recycler view keeps whatever layout
 * manager and adapter it already had.
 */
package co.tallato.buy_tickets.filters.viewholders

import android.view.View

import androidx.recyclerview.widget.StaggeredGridLayoutManager

import co.tallato.R
import co.tallato.buy_tickets.filters.SecondaryFilterAdapter
import co.tallato.domain.model.store.filter.FilterResult
import co.tallato.sdk.post_body.AppliedFilter
import co.tallato.widgets.LinearRecyclerView
import co.tallato.widgets.emptystateview.EmptyStateLayout

class FiltersResultListViewHolder(
        itemView: View,
        val filterClickListener: (FilterResult, AppliedFilter, Boolean) -> Unit
) : BaseFilterViewHolder(itemView) {
    override fun bind(filterResult: FilterResult) {
        with(itemView) {
            // The content is shown before any values are checked, so it stays visible even when
            // values is null.
            findViewById<EmptyStateLayout>(R.id.emptyStateLayout)!!.showContent()
            filterResult.values?.let {
                val filterAdapter = SecondaryFilterAdapter(it) { value ->
                    filterClickListener(filterResult, AppliedFilter(filterResult.uuid, value.uuid,
                            filterResult.displayName, filterResult.type, filterResult.name), value.isHasNext)
                }
                // A value whose ValuesViewHolder marks it full span crosses both columns.
                val layoutManager = StaggeredGridLayoutManager(2,
                        StaggeredGridLayoutManager.VERTICAL)

                findViewById<LinearRecyclerView>(R.id.recyclerView)?.layoutManager = layoutManager
                findViewById<LinearRecyclerView>(R.id.recyclerView)!!.adapter = filterAdapter
                // The adapter is new on every bind.
                filterAdapter.notifyDataSetChanged()
            }
        }
    }
}
