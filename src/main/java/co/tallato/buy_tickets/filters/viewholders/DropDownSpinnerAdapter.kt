package co.tallato.buy_tickets.filters.viewholders

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckedTextView
import android.widget.TextView

import co.tallato.R
import co.tallato.domain.model.store.filter.FilterResult

/**
 * ArrayAdapter whose last item is a hint that getCount() keeps out of the list. Text colours are
 * looked up in the row view being returned.
 */
internal class DropDownSpinnerAdapter(
        val anchorView: View,
        val displayNames: List<String>,
        context: Context,
        layoutResource: Int,
        items: List<String>,
        val holder: FiltersResultDropDownViewHolder,
        val filterResult: FilterResult
) : ArrayAdapter<String>(context, layoutResource, items) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return super.getView(position, convertView, parent).also {
            // findViewById may return null. In that case no colour is applied and the row is still
            // returned.
            it.findViewById<TextView>(R.id.tv_spinner)?.setTextColor(holder.confHelper.backgroundThemePrimaryTextColor)
        }
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return super.getDropDownView(position, convertView, parent).also {
            it.findViewById<CheckedTextView>(R.id.ctv_spinner)?.setTextColor(holder.confHelper.backgroundThemePrimaryTextColor)
            it.findViewById<CheckedTextView>(R.id.ctv_spinner)?.setBackgroundColor(holder.confHelper.backgroundThemeBackgroundColor)
        }
    }

    // Hides the last item, which holds the hint text
    override fun getCount(): Int = super.getCount() - 1
}
