/*
 * Runs a drill-down list of store filters for buying tickets. It reads stop and category extras
 * from the host activity's intent and asks StoreFiltersViewModel to load filters for the
 * selections gathered so far, which NewFiltersAdapter then shows. Picking a value either opens a
 * nested instance of this fragment, carrying the choice in its arguments, or merges the choice
 * into appliedFilters and reloads. When the list should no longer be shown, control passes to
 * BuyTicketsActivityFragment with the applied filters and a breadcrumb string.
 */
package co.tallato.buy_tickets.filters

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.base.BaseMvvmFragment
import co.tallato.buy_tickets.BuyTicketsActivity
import co.tallato.buy_tickets.BuyTicketsActivityFragment
import co.tallato.domain.model.store.filter.FilterResult
import co.tallato.domain.model.store.filter.Value
import co.tallato.sdk.post_body.AppliedFilter
import co.tallato.widgets.LinearRecyclerView
import co.tallato.widgets.util.postDelay
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.second_level_filter_fragment.*

class NewStoreFiltersFragment : BaseMvvmFragment() {

    private lateinit var viewModel: StoreFiltersViewModel
    private var fareMediaId: String? = null
    private var gtfsOrigin: String? = null
    private var gtfsDestination: String? = null
    private var gtfsCategory: String? = null
    private val BACK_STACK_NAME = "FILTER"
    private lateinit var newFiltersAdapter: NewFiltersAdapter
    // The selections gathered so far. They are sent with every loadFilters call and handed to the
    // products screen, and setAppliedFilter updates entries in place by filterUuid.
    private val appliedFilters: MutableList<AppliedFilter> = mutableListOf()
    // Holds the latest results after a nested instance drops its first entry; buildFilterValues
    // reads it to make the breadcrumb.
    private var filterResultList: List<FilterResult> = ArrayList()
    // Breadcrumb text, rebuilt only on the path that keeps a back stack; the path without a back
    // stack passes whatever it already holds.
    val builder = StringBuilder()
    override fun onInject() {
        CustomerMobileApp.component.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.second_level_filter_fragment, container, false)
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A retained instance keeps appliedFilters and the intent extras across configuration
        // changes.
        retainInstance = true
        setHasOptionsMenu(true)

        activity?.intent?.apply {
            fareMediaId = getStringExtra("fareMediumId")
            gtfsOrigin = getStringExtra("gtfs_origin_stop_id")
            gtfsDestination = getStringExtra("gtfs_destination_stop_id")
            gtfsCategory = getStringExtra("categoryName")
        }

        // The factory accepts only StoreFiltersViewModel and throws for any other class; the
        // instance itself comes from appComponent.
        viewModel = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                return when {
                    modelClass != StoreFiltersViewModel::class.java -> throw IllegalArgumentException("Unexpected argument: $modelClass")
                    else -> CustomerMobileApp.appComponent.storeFiltersViewModel as T
                }
            }
        }).get(StoreFiltersViewModel::class.java)
    }

    override fun onOnline() {
        super.onOnline()
        // With both origin and destination stops in the intent, the filter list is skipped: both
        // stops become applied filters and the products screen opens without a back stack entry.
        if (gtfsOrigin != null && gtfsDestination != null) {
            appliedFilters.add(AppliedFilter("gtfs_origin_stop_id", gtfsOrigin))
            appliedFilters.add(AppliedFilter("gtfs_destination_stop_id", gtfsDestination))
            navigateToProductsFragmentWithoutBackStack()
        } else if (arguments?.getParcelable<AppliedFilter>("appliedFilters") != null) {
            val filter = arguments?.getParcelable<AppliedFilter>("appliedFilters")
            val singleValue = arguments?.getParcelable<FilterResult>("result")
            tvFilterName.text = getValue(singleValue, filter)?.value
            // A missing or empty short description is shown as blank text.
            tvShortDescription.text = if (!TextUtils.isEmpty(getValue(singleValue, filter)?.shortDescription)) {
                getValue(singleValue, filter)?.shortDescription
            } else {
                ""
            }
            // INVISIBLE rather than GONE, so the logo keeps its space in the header when there is
            // no image.
            if (TextUtils.isEmpty(getValue(singleValue, filter)?.imageUrl)) {
                filterLogo.visibility = View.INVISIBLE
            } else {
                Glide.with(context)
                        .load(getValue(singleValue, filter)?.imageUrl)
                        .animate(android.R.anim.fade_in)
                        .into(filterLogo)
                filterLogo.visibility = View.VISIBLE
            }
            filterLayout.visibility = View.VISIBLE

            // After the delay the parent's choice is merged and a load starts, whose result
            // reaches setFilterResult through filtersLiveData.
            postDelay(200L) {
                if (filter != null && singleValue != null) {
                    filterClickListener(singleValue, filter)
                }
            }

            // Closing pops the back stack, which returns to the parent level that this nested
            // instance replaced.
            close.setOnClickListener {
                fragmentManager?.popBackStack()
            }

        } else {
            // Top level: the header is hidden and filters load with the current appliedFilters.
            emptyStateLayout.visibility = View.INVISIBLE
            postDelay(200L) {
                filterLayout.visibility = View.GONE
                loadFilters()
            }
        }
    }

    override fun onOffline() {
        super.onOffline()
        connectionErrorDialog()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerObservers()
    }

    // Looks in the result's values for the one whose uuid equals the filter's filterValue; null
    // when the result or its values are null or nothing matches.
    private fun getValue(singleValue: FilterResult?, filter: AppliedFilter?): Value? {
        singleValue?.values?.let {
            return it.firstOrNull { value -> value.uuid == filter!!.filterValue }
        }
        return null
    }

    private fun registerObservers() {
        // FETCHING_FILTERS shows the loading view and returns early; every other state, and a null
        // state, falls through to showContent.
        viewModel.displayStatus.observe(viewLifecycleOwner, Observer { state ->
            state?.let {
                when (it) {
                    StoreFiltersViewModel.DisplayState.FETCHING_FILTERS -> {
                        emptyStateLayout.showLoading(R.drawable.box_material, R.string.loading)
                        emptyStateLayout.visibility = View.VISIBLE
                        return@Observer
                    }
                    else -> {
                    }
                }
            }
            emptyStateLayout.showContent()
        })

        viewModel.errorLiveData.observe(viewLifecycleOwner, Observer { bmError ->
            handleError(bmError)
        })

        viewModel.filtersLiveData.observe(viewLifecycleOwner, Observer { filters ->
            filters?.let { setFilterResult(filters) }
        })
    }

    private fun setFilterResult(filters: List<FilterResult>) {
        val mFilters = filters.toMutableList()
        arguments?.getParcelable<AppliedFilter>("appliedFilters")?.let {
            // A nested instance receives its parent's selection in its arguments, so the first
            // result is dropped from its list. An empty list is left as it is.
            if (mFilters.isNotEmpty()) mFilters.removeAt(0)
        }
        filterResultList = mFilters
        // The list is shown only when the activity has no product UUID, fare id or repurchase-pass
        // UUID and results remain; otherwise the products screen opens without a back stack entry.
        if (isUUIDEmpty() && isPassRepurchaseUUIDEmpty() && filterResultList.isNotEmpty()) {
            // When every result already carries applied filters, the products screen is pushed
            // onto the back stack. The adapter is still built below, so going back shows this
            // list.
            if (filterResultList.none { it.appliedFilters == null }) {
                navigateToProductsFragmentWithBackStack()
            }
            // The adapter's third callback argument becomes hasNext in onFilterSelected; its clear
            // action resets every selection.
            newFiltersAdapter = NewFiltersAdapter(confHelper,
                    filterResultList,
                    { filterResult, appliedFilter, isRowClick ->
                        onFilterSelected(filterResult, appliedFilter, isRowClick)
                    }, {
                clearFilterListener()
            })
            val recyclerView = requireView().findViewById<LinearRecyclerView>(R.id.recyclerView)!!

            recyclerView.adapter = newFiltersAdapter
            emptyStateLayout.showContent()
        } else {
            navigateToProductsFragmentWithoutBackStack()
        }
    }

    // With hasNext, this fragment is hidden and replaced by a nested instance under the "FILTER"
    // back stack entry, so Back returns here. Otherwise the choice is applied at this level.
    private fun onFilterSelected(filterResult: FilterResult, appliedFilter: AppliedFilter, hasNext: Boolean) {
        when {
            hasNext -> {
                fragmentManager?.beginTransaction()
                        ?.hide(this)
                        ?.setCustomAnimations(R.anim.zoom_in, R.anim.zoom_in, R.anim.zoom_out,
                                R.anim.zoom_out)
                        ?.addToBackStack(BACK_STACK_NAME)
                        ?.replace(R.id.fragmentContainer, newInstance(appliedFilter, filterResult))
                        ?.commit()
            }
            else -> filterClickListener(filterResult, appliedFilter)
        }
    }

    // Drops every selection, including stops added from the intent, and reloads the unfiltered
    // list.
    private fun clearFilterListener() {
        appliedFilters.clear()
        loadFilters()
    }


    // Offline, the connectivity error is shown in place of a load.
    private fun loadFilters() {
        when (isOnline()) {
            true -> viewModel.loadFilters(appliedFilters, fareMediaId)
            false -> showError()
        }
    }

    // Without a back stack entry, Back does not return to this filter list; the breadcrumb is not
    // rebuilt here.
    private fun navigateToProductsFragmentWithoutBackStack() {
        val fragment = BuyTicketsActivityFragment.newInstance(appliedFilters, builder.toString())
        fragmentManager?.beginTransaction()
                ?.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                ?.hide(this)
                ?.add(R.id.fragmentContainer, fragment)
                ?.disallowAddToBackStack()
                ?.commit()
    }

    private fun navigateToProductsFragmentWithBackStack() {
        buildFilterValues()
        val fragment = BuyTicketsActivityFragment.newInstance(appliedFilters, builder.toString())
        fragmentManager?.beginTransaction()
                ?.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                ?.hide(this)
                ?.add(R.id.fragmentContainer, fragment)
                ?.addToBackStack(BACK_STACK_NAME)
                ?.commit()
    }

    // Joins each non-empty applied-filter value across all results with " > ". For example, values
    // "Bus", "" and "Adult" give "Bus > Adult".
    private fun buildFilterValues() {
        builder.setLength(0)
        filterResultList.forEach {
            it.appliedFilters?.forEach {
                if (!TextUtils.isEmpty(it.value)) {
                    val value = it.value
                    when {
                        builder.isEmpty() -> builder.append(value)
                        else -> {
                            builder.append(" > ")
                            builder.append(value)

                        }
                    }
                }
            }
        }
    }

    // Merges the selection and then reloads, so the next level of filters reflects it.
    private fun filterClickListener(singleFilter: FilterResult, appliedFilter: AppliedFilter) {
        setAppliedFilter(singleFilter, appliedFilter)
        loadFilters()
    }

    // Every entry with the same filterUuid takes the new filterValue, value and uuid. The filter
    // is appended only when no entry shares its filterUuid.
    private fun setAppliedFilter(singleValue: FilterResult, filter: AppliedFilter) {
        val matchingFilters = appliedFilters.filter { it.filterUuid == filter.filterUuid }
        matchingFilters.forEach {
            it.filterValue = filter.filterValue
            it.value = filter.value
            it.uuid = filter.uuid
        }
        if (matchingFilters.isEmpty()) {
            appliedFilters.add(filter)
        }

        // For a "category" result (case-insensitive) with non-empty applied filters, every entry
        // after the first one whose filterUuid equals the result's uuid is removed. For example,
        // [A, C, B] with C matching becomes [A, C], clearing choices that depended on the old
        // category.
        singleValue.appliedFilters?.apply {
            when {
                singleValue.type.equals("category", true) -> {
                    when {
                        singleValue.appliedFilters!!.isNotEmpty() -> {
                            // Here appliedFilters resolves to the fragment's list, not the
                            // result's list that is the apply receiver.
                            for (i in 0 until appliedFilters.size) {
                                if (appliedFilters[i].filterUuid == singleValue.uuid) {
                                    appliedFilters.subList(i + 1, appliedFilters.size).clear()
                                    break
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // True only when both productUUID and fareId are empty; the cast requires the host to be
    // BuyTicketsActivity.
    private fun isUUIDEmpty(): Boolean {
        //Checking if fareId and productUuid is empty
        if (TextUtils.isEmpty((activity as BuyTicketsActivity).productUUID)) {
            if (TextUtils.isEmpty((activity as BuyTicketsActivity).fareId)) {
                return true
            }
        }
        return false
    }

    private fun isPassRepurchaseUUIDEmpty(): Boolean {
        // An empty repurchase-pass UUID on the host activity lets the filter list be shown.
        return TextUtils.isEmpty((activity as BuyTicketsActivity).productUUIDOfRepurchasePass)
    }

    fun animateRoot() {  }

    // Shown in the empty-state layout when a load is requested while offline.
    private fun showError() {
        emptyStateLayout.showError(R.drawable.error_material, R.string.network_connectivity_error,
                R.string.network_connectivity_error_message)
    }

    // Errors appear in the empty-state layout instead of a dialog, and its action finishes the
    // activity only when finishActivity is true.
    override fun showDefaultErrorDialog(title: String?, errorMsg: String?, finishActivity: Boolean) {
        emptyStateLayout.showError(R.drawable.error_material, title, errorMsg, "") {
            if (finishActivity) {
                activity?.finish()
            }
        }
    }

    companion object {

        /**
         * The presence of the "appliedFilters" argument marks an instance as nested in both
         * onOnline and setFilterResult; "result" is the FilterResult that the choice came from.
         */
        fun newInstance(appliedFilters: AppliedFilter?, filterResult: FilterResult): NewStoreFiltersFragment {
            val fragment = NewStoreFiltersFragment()
            val args = Bundle()
            args.putParcelable("appliedFilters", appliedFilters)
            args.putParcelable("result", filterResult)
            fragment.arguments = args
            return fragment
        }
    }


}
