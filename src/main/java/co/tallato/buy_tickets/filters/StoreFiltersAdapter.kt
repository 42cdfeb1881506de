/*
 * Shows one spinner per store filter and records the user's choices as AppliedFilter objects,
 * reporting the current list through SelectionCallback. setResults replaces the filter data and
 * recomputes which row's selection should raise an accessibility focus event. bind restores each
 * spinner's selection and routes later selections into publishOnItemSelected, while the clear
 * button routes into clearAppliedFilters. Both paths edit the shared pairs and appliedFilters
 * lists, which stay in selection order. When a category filter changes, entries after it are
 * dropped, so later choices depend on earlier ones.
 */
package co.tallato.buy_tickets.filters

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.core.util.Pair
import androidx.recyclerview.widget.RecyclerView
import co.tallato.R
import co.tallato.analytics.AnalyticsPlatformAdapter
import co.tallato.domain.model.store.filter.FilterResult
import co.tallato.helpers.ConfHelper
import co.tallato.sdk.post_body.AppliedFilter
import kotlinx.android.synthetic.main.store_filter_item.view.*
import java.util.Locale

class StoreFiltersAdapter(val context: Context,
                          var confHelper: ConfHelper,
                          private var analyticsAdapter: AnalyticsPlatformAdapter,
                          private val selectionCallback: SelectionCallback) : RecyclerView.Adapter<StoreFiltersAdapter.StoreFiltersViewHolder>() {

    private val filterResults = mutableListOf<FilterResult>()
    /**
     * Holds at most one entry per filterUuid, because setAppliedFilter updates a match in place;
     * the callback receives this same mutable list, not a copy.
     */
    private val appliedFilters = mutableListOf<AppliedFilter>()
    /**
     * (filterUuid, valueUuid) in selection order; used to ignore a repeat of the current value and
     * to trim everything after a changed filter, for every filter type.
     */
    private val pairs = mutableListOf<Pair<String, String>>()
    /**
     * Adapter position whose selection sends TYPE_VIEW_FOCUSED; set only by
     * setNextViewHolderForFocusPosition.
     */
    private var viewHolderFocusPosition: Int = 0

    interface SelectionCallback {
        fun onFilterSelected(appliedFilters: MutableList<AppliedFilter>)
    }

    inner class StoreFiltersViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(filterResult: FilterResult) {
            filterResult.displayName?.let {
                itemView.title.text = filterResult.displayName?.toUpperCase(Locale.ROOT)
            }
            itemView.title.setTextColor(confHelper.backgroundThemePrimaryTextColor)
            // The placeholder is appended after the values, e.g. values Red, Blue and placeholder
            // Pick give Red, Blue, Pick; with getCount returning 2, index 2 can be selected in
            // code but never appears in the dropdown.
            val filterItems: MutableList<String> = filterResult.values?.map { it.value.orEmpty() }?.toMutableList() ?: mutableListOf()
            val placeholderText = filterResult.placeholderText
            placeholderText?.let { if (it.isNotEmpty()) filterItems.add(it) }
            val arrayAdapter = object : ArrayAdapter<String>(itemView.context, R.layout.simple_spinner_item, filterItems) {

                override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                    val view = super.getView(position, convertView, parent)
                    view.findViewById<TextView>(R.id.tv_spinner)!!.setTextColor(confHelper.backgroundThemePrimaryTextColor)
                    return view
                }

                @SuppressLint("ResourceType")
                override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
                    val view = super.getDropDownView(position, convertView, parent)
                    val checkedTextView = view.findViewById<CheckedTextView>(R.id.ctv_spinner)!!
                    checkedTextView.setTextColor(confHelper.backgroundThemePrimaryTextColor)
                    checkedTextView.setBackgroundColor(confHelper.backgroundThemeBackgroundColor)
                    return view
                }

                // Only the filter values are counted, which keeps the placeholder item out of the dropdown
                override fun getCount(): Int = filterResult.values?.size ?: 0
            }

            arrayAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
            itemView.spinner.adapter = arrayAdapter

            itemView.spinner.apply {
                backgroundTintList = ColorStateList.valueOf(confHelper.backgroundThemePrimaryTextColor)
                // Removes any listener left from a previous bind of this recycled holder before
                // the selection is restored.
                onItemSelectedListener = null
                // Select the applied value, or the placeholder right after the values when nothing is applied
                filterResult.appliedFilters?.let { appliedFilters ->
                    if (appliedFilters.isNotEmpty()) {
                        // Only the first applied filter is matched by uuid; if no value has that
                        // uuid, the spinner keeps whatever selection it already had.
                        val appliedFilter = appliedFilters.first()
                        filterResult.values?.forEachIndexed { index, value ->
                            if (value.uuid == appliedFilter.uuid) setSelection(index, false)
                        }
                    } else {
                        // count is the number of values, which is the placeholder's index.
                        setSelection(arrayAdapter.count, false)
                    }
                } ?: setSelection(arrayAdapter.count, false)
            }

            itemView.spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                    if (adapterPosition == viewHolderFocusPosition)
                        itemView.container.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                    // Runs for every selection, including the placeholder; publishOnItemSelected
                    // ignores text that matches no value.
                    publishOnItemSelected(parent, position, filterResult)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }

            itemView.clear.setOnClickListener { clearAppliedFilters(filterResult) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreFiltersViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.store_filter_item, parent, false)
        return StoreFiltersViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: StoreFiltersViewHolder, position: Int) {
        viewHolder.bind(filterResults[position])
    }

    /**
     * pairs loses this filter's entry and every later one, whatever the filter type;
     * appliedFilters is trimmed the same way only for category filters, otherwise just this
     * filter's entries go. With [A, B category, C] applied, clearing B leaves [A] and clearing C
     * leaves [A, B]. The callback fires even when nothing was removed.
     */
    internal fun clearAppliedFilters(filterResult: FilterResult) {
        analyticsAdapter.clearFilter()
        val filterUuid = filterResult.uuid
        for ((index, pair) in pairs.withIndex()) {
            if(pair.first == filterUuid){
                pairs.subList(index, pairs.size).clear()
                break
            }
        }
        if (filterResult.type.equals("category", true)) {
            for ((index, currentFilter) in appliedFilters.withIndex()) {
                if (currentFilter.filterUuid == filterResult.uuid) {
                    appliedFilters.subList(index, appliedFilters.size).clear()
                    break
                }
            }
        }else{
            appliedFilters.removeAll{
                it.filterUuid == filterResult.uuid
            }
        }
        selectionCallback.onFilterSelected(appliedFilters)
    }

    override fun getItemId(position: Int): Long {
        val uuid = filterResults[position].uuid
        // Hash of the uuid, or 0 without one; distinct uuids can share a hash.
        return uuid?.hashCode()?.toLong() ?: 0
    }

    override fun getItemCount(): Int = filterResults.size

    fun setResults(filterResults: List<FilterResult>) {
        this.filterResults.clear()
        this.filterResults.addAll(filterResults)
        notifyDataSetChanged()
        setNextViewHolderForFocusPosition()
    }

    /**
     * Walks filters without applied values: each category one moves the position to its index, and
     * the first non-category one adds one and stops. For [category applied, category empty, size
     * empty] the position becomes 1, then 2. If every filter is applied, it stays 0.
     */
    private fun setNextViewHolderForFocusPosition() {
        viewHolderFocusPosition = 0
        for ((index, filterResult) in filterResults.withIndex()) {
            if (filterResult.appliedFilters.isNullOrEmpty()) {
                if (filterResult.type.equals("category", true)) {
                    viewHolderFocusPosition = index
                } else {
                    viewHolderFocusPosition++
                    break
                }
            }
        }
    }

    internal fun publishOnItemSelected(parent: AdapterView<*>, position: Int, filterResult: FilterResult) {
        // Value text is compared ignoring case, so every value whose text matches is processed,
        // and placeholder text that matches no value does nothing.
        val selectedValue = parent.getItemAtPosition(position) as String
        filterResult.values?.forEach { value ->
            if (value.value.equals(selectedValue, true)) {
                val filterUuid = filterResult.uuid
                val valueUuid = value.uuid
                // Selecting the value already paired with this filter publishes nothing: no list
                // change, analytics or callback.
                if (!pairs.contains(Pair.create(filterUuid, valueUuid))) {
                    var pairExists = false
                    // An existing pair for this filter is replaced at its index and all later
                    // pairs are dropped; e.g. [(A,a1),(B,b1)] with a2 chosen for A becomes
                    // [(A,a2)]. A filter with no pair is appended.
                    for ((index, pair) in pairs.withIndex()) {
                        if(pair.first == filterUuid){
                            pairs.remove(pair)
                            val createdPair = Pair.create(filterUuid, valueUuid)
                            pairs.add(index, createdPair)
                            pairExists = true
                            pairs.subList(index.plus(1), pairs.size).clear()
                            break
                        }
                    }
                    if(!pairExists){
                        pairs.add(Pair.create(filterUuid, valueUuid))
                    }
                    val appliedFilter = AppliedFilter(filterResult.uuid,
                            value.uuid, selectedValue, filterResult.type, filterResult.name)
                    setAppliedFilter(filterResult, appliedFilter)
                    analyticsAdapter.filterApplied(filterResult.displayName, filterResult.uuid, value.value)
                    selectionCallback.onFilterSelected(appliedFilters)
                }
            }
        }
    }

    /**
     * Copies value and uuid fields into an existing entry with the same filterUuid, leaving its
     * position unchanged, or appends a new one.
     */
    private fun setAppliedFilter(filterResult: FilterResult, appliedFilter: AppliedFilter) {
        var filterExists = false
        for (currentFilter in appliedFilters) {
            if (currentFilter.filterUuid == appliedFilter.filterUuid) {
                currentFilter.apply {
                    filterValue = appliedFilter.filterValue
                    value = appliedFilter.value
                    uuid = appliedFilter.uuid
                    filterExists = true
                }
            }
        }
        if(!filterExists) appliedFilters.add(appliedFilter)

        // for a category filter with a new selection, drop every applied filter that comes after it
        if (filterResult.appliedFilters.isNullOrEmpty().not() && filterResult.type.equals("category", ignoreCase = true)) {
            // The trim runs only when the FilterResult data already listed applied filters; e.g.
            // applied [A, B, C] with category A reselected becomes [A], while a first selection
            // for A keeps B and C.
            for ((index, currentFilter) in appliedFilters.withIndex()) {
                if (currentFilter.filterUuid == filterResult.uuid) {
                    appliedFilters.subList(index + 1, appliedFilters.size).clear()
                    break
                }
            }
        }
    }

}
