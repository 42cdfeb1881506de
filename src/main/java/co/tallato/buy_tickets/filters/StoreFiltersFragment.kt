/*
 * Runs a filter-selection screen that loads store filters through a view model and then hands the
 * chosen filters to the products fragment. When the connection comes online, onOnline either adds
 * the GTFS origin and destination filters from the intent and goes straight to products, or asks
 * the view model for filters. Each selection reported by the adapter replaces appliedFilters and
 * reloads the filters, and every result arrives in setFilterResult, which decides whether to stay
 * or to navigate with or without a back stack entry. Both navigation paths read appliedFilters and
 * the shared builder text, and only the back-stack path rebuilds that text first.
 */
package co.tallato.buy_tickets.filters

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer

import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.analytics.AnalyticsPlatformAdapter
import co.tallato.base.BaseMvvmFragment
import co.tallato.buy_tickets.BuyTicketsActivity
import co.tallato.buy_tickets.BuyTicketsActivityFragment
import co.tallato.domain.model.common.BMError
import co.tallato.domain.model.store.filter.FilterResult
import co.tallato.sdk.post_body.AppliedFilter
import co.tallato.widgets.util.getViewModel
import kotlinx.android.synthetic.main.fragment_store_filter.view.*

import javax.inject.Inject

/**
 *  This Fragment contains filters for viewing/ buying products. When no filters are returned, or every
 *  loaded filter already has applied values, it automatically navigates to [BuyTicketsActivityFragment]
 *
 *  onCreate : Fare medium, GTFS origin/destination and category are read from the intent of [BuyTicketsActivity]
 *
 *  onViewCreated : Filter views are created. [StoreFiltersAdapter.SelectionCallback] acts as a callback when
 *  filter values are chosen
 *
 *
 *  @see StoreFiltersAdapter
 *  @see AppliedFilter
 *  @see StoreFiltersViewModel
 */
class StoreFiltersFragment : BaseMvvmFragment(), StoreFiltersAdapter.SelectionCallback {

    @Inject
    lateinit var analyticsPlatformAdapter: AnalyticsPlatformAdapter

    /**
     * Read from the activity intent in onCreate; each stays null when its extra is absent.
     */
    private var fareMediaId: String? = null
    /**
     * Origin and destination are only used as a pair: onOnline takes the GTFS path only when both
     * are non-null.
     */
    private var gtfsOrigin: String? = null
    private var gtfsDestination: String? = null
    /**
     * When non-empty, this replaces the built filter title in
     * navigateToProductsFragmentWithoutBackStack.
     */
    private var gtfsCategory: String? = null


    /**
     * Last loaded filters, used to build the filter values title.
     */
    private var filterResults: List<FilterResult> = ArrayList()

    /**
     * Filters sent when loading filters and products.
     */
    private var appliedFilters: MutableList<AppliedFilter> = ArrayList()

    lateinit var viewModel: StoreFiltersViewModel

    private lateinit var adapter: StoreFiltersAdapter

    /**
     * Reused across calls; buildFilterValues clears it before appending, so it holds only the
     * latest build.
     */
    private val builder = StringBuilder()

    /**
     * True only when both productUUID and fareId are empty; the cast throws if the host activity
     * is not a BuyTicketsActivity.
     */
    private val isUUIDEmpty: Boolean
        get() = TextUtils.isEmpty((activity as BuyTicketsActivity).productUUID) && TextUtils.isEmpty((activity as BuyTicketsActivity).fareId)

    private val isPassRepurchaseUUIDEmpty: Boolean
        get() = TextUtils.isEmpty((activity as BuyTicketsActivity).productUUIDOfRepurchasePass)

    override fun onInject() {
        CustomerMobileApp.component.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retaining the instance keeps appliedFilters, filterResults and the builder across
        // configuration changes.
        retainInstance = true
        setHasOptionsMenu(true)
        activity?.intent?.let {
            fareMediaId = it.getStringExtra("fareMediumId")
            gtfsOrigin = it.getStringExtra("gtfs_origin_stop_id")
            gtfsDestination = it.getStringExtra("gtfs_destination_stop_id")
            gtfsCategory = it.getStringExtra("categoryName")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_store_filter, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = getViewModel(CustomerMobileApp.appComponent.storeFiltersViewModel)

        // Passing this as the SelectionCallback routes each selection in the list back to
        // onFilterSelected.
        adapter = StoreFiltersAdapter(activity!!, confHelper, analyticsPlatformAdapter, this)
        requireView().recyclerView.adapter = adapter
        requireView().recyclerView.preserveFocusAfterLayout = true

        registerObservers()
    }

    private fun registerObservers() {
        // FETCHING_FILTERS shows the loading state; every other state shows the content.
        viewModel.displayStatus.observe(viewLifecycleOwner, Observer {
            when (it) {
                StoreFiltersViewModel.DisplayState.FETCHING_FILTERS -> {
                    requireView().emptyStateLayout.showLoading(R.drawable.box_material, R.string.loading)
                }
                else -> requireView().emptyStateLayout.showContent()
            }
        })
        viewModel.errorLiveData.observe(viewLifecycleOwner, Observer<BMError> { handleError(it) })
        viewModel.filtersLiveData.observe(viewLifecycleOwner, Observer<List<FilterResult>> {
            // Null emissions are ignored, so the last shown results stay in place.
            it?.let { filterFilterResults -> setFilterResult(filterFilterResults) }
        })
    }

    override fun onOnline() {
        // Add the GTFS filters if they happen to be provided.
        if (gtfsOrigin != null && gtfsDestination != null) {
            appliedFilters.add(AppliedFilter("gtfs_origin_stop_id", gtfsOrigin!!))
            appliedFilters.add(AppliedFilter("gtfs_destination_stop_id", gtfsDestination!!))
            navigateToProductsFragmentWithoutBackStack()
        } else {
            // With no GTFS pair, filters load with whatever appliedFilters already holds, which is
            // empty on first load.
            viewModel.loadFilters(appliedFilters, fareMediaId)
        }
    }

    override fun onOffline() {
        (activity as BuyTicketsActivity).supportActionBar!!.show()
        showNetworkConnectionErrorView()
    }

    override fun onResume() {
        super.onResume()
        hideKeyboard()
    }

    override fun onFilterSelected(appliedFilters: MutableList<AppliedFilter>) {
        // The list from the adapter replaces the previous one rather than being merged, so it is
        // exactly what the next load and the navigation send.
        this.appliedFilters = appliedFilters
        viewModel.loadFilters(appliedFilters, fareMediaId)
    }

    override fun connectionErrorDialog(
        positiveTextId: Int,
        enableNegativeAction: Boolean,
        negativeTextId: Int,
        finishOnDismiss: Boolean,
        positiveAction: () -> Unit,
        negativeAction: () -> Unit
    ) {
        // All parameters are ignored; the error is always shown inline in the empty state layout.
        requireView().emptyStateLayout.showError(R.drawable.error_material, R.string.network_connectivity_error, R.string.network_connectivity_error_message)
    }

    override fun showDefaultErrorDialog(title: String?, errorMsg: String?, finishActivity: Boolean) {
        // The Ok button finishes the activity only when finishActivity is true; otherwise the
        // error stays on screen.
        requireView().emptyStateLayout.showError(R.drawable.error_material, title, errorMsg,
            "Ok", View.OnClickListener {
                if (finishActivity) {
                    activity?.finish()
                }
            })
    }

    /**
     * This method displays network connection error view, when there is a network connection error
     * This method would be called when we are in offline mode
     */
    fun showNetworkConnectionErrorView() {
        // The action bar is hidden only when a repurchase pass UUID is present.
        if (!isPassRepurchaseUUIDEmpty) {
            (activity as BuyTicketsActivity).supportActionBar!!.hide()
        }
        requireView().emptyStateLayout.showError(R.drawable.error_material, R.string.network_connectivity_error, R.string.network_connectivity_error_message)
    }

    private fun setFilterResult(filterFilterResults: List<FilterResult>) {
        // Filters are shown only when there is no product or fare UUID and no repurchase pass
        // UUID; otherwise the screen skips straight to products.
        if (isUUIDEmpty && isPassRepurchaseUUIDEmpty) {
            requireView().emptyStateLayout.showContent()
            if (filterFilterResults.isNotEmpty()) {
                filterResults = filterFilterResults
                adapter.setResults(filterFilterResults)

                // A single result whose appliedFilters is null keeps the user here; e.g. results
                // [A applied, B null] stay, while [A applied, B applied] navigate.
                var triggerProductRequest = true
                filterFilterResults.forEach {
                    if (it.appliedFilters == null) {
                        triggerProductRequest = false
                    }
                }

                if (triggerProductRequest) {
                    navigateToProductsFragmentWithBackStack()
                }
            } else {
                // Empty Filter
                filterResults = filterFilterResults
                navigateToProductsFragmentWithoutBackStack()
            }

            // Analytics is reported only on this branch, not when the UUID checks send the user
            // straight to products.
            analyticsPlatformAdapter.filterLoadingCompleted("success", "")
        } else {
            navigateToProductsFragmentWithoutBackStack()
        }
    }

    /**
     * Joins every non-empty applied value across all results in order; e.g. values "Adult", "",
     * "Monthly" give "Adult > Monthly".
     */
    private fun buildFilterValues() {
        builder.setLength(0)
        for (result in filterResults) {
            result.appliedFilters?.let {
                for (appliedFilter in it) {
                    if (!TextUtils.isEmpty(appliedFilter.value)) {
                        val filterValue = appliedFilter.value
                        if (builder.isEmpty()) {
                            builder.append(filterValue)
                        } else {
                            builder.append(" > ")
                            builder.append(filterValue)
                        }
                    }
                }
            }
        }
    }

    private fun navigateToProductsFragmentWithoutBackStack() {
        // A GTFS category from the intent is used as the title; otherwise the current builder text
        // is passed as it stands.
        val fragment = if (gtfsCategory.isNullOrEmpty()) {
            BuyTicketsActivityFragment.newInstance(appliedFilters, builder.toString())
        } else {
            BuyTicketsActivityFragment.newInstance(appliedFilters, gtfsCategory!!)
        }

        // Hiding instead of replacing keeps this fragment and its state alive under the products
        // fragment.
        fragmentManager!!
            .beginTransaction()
            .hide(this)
            .add(R.id.fragmentContainer, fragment)
            .disallowAddToBackStack()
            .commit()
    }

    private fun navigateToProductsFragmentWithBackStack() {
        // The title must be rebuilt here because filterResults may have changed since the last
        // build.
        buildFilterValues()
        val fragment = BuyTicketsActivityFragment.newInstance(appliedFilters, builder.toString())
        // The named back stack entry lets back undo this transaction, removing the products
        // fragment and showing the filters again.
        fragmentManager!!
            .beginTransaction()
            .hide(this)
            .add(R.id.fragmentContainer, fragment)
            .addToBackStack(BACK_STACK_NAME)
            .commit()
    }

    companion object {
        private const val BACK_STACK_NAME = "FILTER"
    }
}
