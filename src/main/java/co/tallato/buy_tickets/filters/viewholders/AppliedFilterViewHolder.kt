/*
 * Shows a filter group that already has a value applied, and clears that filter when the row is
 * tapped. bind shows the applied value's text, then asks getValue for the option matching the
 * first applied filter and takes its short description and logo from it. An empty description or
 * image URL hides that view as INVISIBLE, so the row keeps its size.
 */
package co.tallato.buy_tickets.filters.viewholders

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import co.tallato.R
import co.tallato.domain.model.store.filter.FilterResult
import co.tallato.domain.model.store.filter.Value
import com.bumptech.glide.Glide

class AppliedFilterViewHolder(itemView: View,
                              private val clearFilterListener: (() -> Unit)) : BaseFilterViewHolder(itemView) {

    override fun bind(filterResult: FilterResult) {

        // Falls back to an empty label when appliedFilters is null.
        itemView.findViewById<TextView>(R.id.tvFilterName)!!.text = filterResult.appliedFilters?.first()?.value ?: ""

        if(TextUtils.isEmpty((getValue(filterResult)?.shortDescription))){
            itemView.findViewById<TextView>(R.id.tvShortDescription)!!.visibility = View.INVISIBLE
        }else{
            itemView.findViewById<TextView>(R.id.tvShortDescription)!!.text = getValue(filterResult)?.shortDescription
            itemView.findViewById<TextView>(R.id.tvShortDescription)!!.visibility = View.VISIBLE
        }

        if(TextUtils.isEmpty((getValue(filterResult)?.imageUrl))){
            itemView.findViewById<ImageView>(R.id.filterLogo)!!.visibility = View.INVISIBLE
        }else{
            Glide.with(itemView.context)
                .load(getValue(filterResult)?.imageUrl)
                .animate(android.R.anim.fade_in)
                .into(itemView.findViewById(R.id.filterLogo))
            itemView.findViewById<ImageView>(R.id.filterLogo)!!.visibility = View.VISIBLE
        }

        itemView.setOnClickListener {
            clearFilterListener.invoke()
        }
    }

    /**
     * Scans values and returns the first one whose uuid equals the first applied filter's uuid. It
     * returns null when values is null or nothing matches.
     */
    private fun getValue(filterResult: FilterResult) : Value?{
        filterResult.values?.forEach {
            when(it.uuid == filterResult.appliedFilters?.first()?.uuid){
                true -> return it
                false -> Unit
            }
        }
        return null
    }
}
