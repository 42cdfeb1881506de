/*
 * Shows one filter as a spinner whose entries are the filter's value texts plus a trailing hint
 * taken from the placeholder text, or else from the display name. The hint is selected first, then
 * replaced by the value whose uuid matches the first applied filter, if there is one. The
 * selection listener is removed before these programmatic selections and attached afterwards. When
 * the user picks an entry, the shared pairs list of (filter uuid, value uuid) is updated and
 * filterClickListener is called with false.
 */
package co.tallato.buy_tickets.filters.viewholders

import android.content.res.ColorStateList
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView

import androidx.core.util.Pair

import co.tallato.R
import co.tallato.domain.model.store.filter.FilterResult
import co.tallato.helpers.ConfHelper
import co.tallato.sdk.post_body.AppliedFilter
import co.tallato.widgets.CustomSpinnerSelection

class FiltersResultDropDownViewHolder(
        itemView: View,
        private val pairs: ArrayList<Pair<String, String>>,
        val confHelper: ConfHelper,
        private val filterClickListener: (FilterResult, AppliedFilter, Boolean) -> Unit
) : BaseFilterViewHolder(itemView) {
    override fun bind(filterResult: FilterResult) {
        with(itemView) {
            val title = findViewById<TextView>(R.id.title)!!
            title.text = filterResult.displayName?.toUpperCase() ?: ""
            title.setTextColor(confHelper.backgroundThemePrimaryTextColor)
            // A null values list gives an empty list; null value texts become empty strings. For
            // example, values A and B with placeholder "Pick" give [A, B, Pick].
            val items = filterResult.values?.map { it.value ?: "" }.orEmpty().toMutableList()
            if (filterResult.placeholderText != null)
                items.add(filterResult.placeholderText ?: "")
            else
                if (filterResult.displayName != null)
                    items.add(filterResult.displayName ?: "")
            // The same list is passed as both displayNames and items.
            val adapter = DropDownSpinnerAdapter(this, items, context,
                    R.layout.simple_spinner_item,
                    items, this@FiltersResultDropDownViewHolder, filterResult)
            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
            val spinner = findViewById<CustomSpinnerSelection>(R.id.spinner)!!
            spinner.adapter = adapter
            spinner.backgroundTintList = ColorStateList.valueOf(confHelper.backgroundThemePrimaryTextColor)
            spinner.onItemSelectedListener = null
            // The extra last item is the hint; getCount() hides it
            spinner.setSelection(adapter.count, false)
            // Setting selected value from response
            val selectedValue = filterResult.values
            if (selectedValue != null) {
                val selectedAppliedFilter = filterResult.appliedFilters
                if (!selectedAppliedFilter.isNullOrEmpty()) {
                    val uuid = selectedAppliedFilter[0].uuid
                    // The loop does not break, so if several values share the uuid, the last one
                    // stays selected.
                    for (x in 0 until selectedValue.size) {
                        if (selectedValue[x].uuid == uuid)
                            spinner.setSelection(x, false)
                    }
                }
            }
            spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                    val item = parent.getItemAtPosition(position) as String
                    val values = filterResult.values
                    if (values != null) {
                        // Every value whose text matches the picked entry, ignoring case, is
                        // handled in turn.
                        values.forEach { filterValue ->
                            if (filterValue.value.equals(item, true)) {
                                val key = filterResult.uuid
                                val pairValue = filterValue.uuid
                                // If this exact pair is already recorded, the pick changes nothing
                                // and the listener is not called.
                                if (!pairs.contains(Pair.create(key, pairValue))) {
                                    var isKeyFound = false
                                    // Example: with pairs [(f1,a),(f2,b),(f3,c)], picking d for f2
                                    // leaves [(f1,a),(f2,d)]. Earlier entries have other keys, so
                                    // remove() takes out the entry at index i.
                                    for (i in pairs.indices) {
                                        val pair = pairs[i]
                                        if (pair.first == key) {
                                            // Replace this filter's selection and drop every selection after it
                                            pairs.remove(pair)
                                            pairs.add(i, Pair.create(key, pairValue))
                                            isKeyFound = true
                                            pairs.subList(i + 1, pairs.size).clear()
                                            break
                                        }
                                    }
                                    // A filter with no recorded selection yet is appended at the
                                    // end.
                                    if (!isKeyFound) pairs.add(Pair.create(key, pairValue))
                                    // The picked entry's text is the display text of the
                                    // AppliedFilter.
                                    val filter = AppliedFilter(filterResult.uuid, filterValue.uuid, item, filterResult.type, filterResult.name)
                                    filterClickListener(filterResult, filter, false)
                                }
                            }
                        }
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>) {
                    Log.d("FilterDropDown", "onNothingSelected: ")
                }
            }
            // The clear icon is always hidden for drop-down filters.
            val clear = findViewById<ImageView>(R.id.clear)!!
            clear.visibility = View.GONE
        }
    }
}
