/*
 * Shows a paged transaction history for the single fare medium passed in through the fragment
 * arguments. When the view is created, the fragment gets its view model through a factory, fills
 * the header text and attaches the adapter and a scroll listener. It requests page 0 only if it
 * holds no transactions yet, then observes the error, display and transaction LiveData. Each
 * emitted page is appended to a running list that is resubmitted to the adapter. Scrolling down to
 * the last item while not loading raises pageIndex and requests the next page.
 */
package co.tallato.card_history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.analytics.AnalyticsPlatformAdapter
import co.tallato.base.BaseMvvmFragment
import co.tallato.domain.model.common.Display
import co.tallato.domain.model.fare_medium.FareMedium
import co.tallato.domain.model.fare_medium.Transaction
import co.tallato.widgets.LinearDividerRecyclerView
import co.tallato.widgets.emptystateview.EmptyStateLayout

import javax.inject.Inject

class CardHistoryFragment : BaseMvvmFragment() {

    @Inject
    lateinit var analyticsPlatformAdapter: AnalyticsPlatformAdapter

    @Inject
    lateinit var cardHistoryAdapter: CardHistoryAdapter
    lateinit var viewModel: CardHistoryViewModel

    private val transactions = mutableListOf<Transaction>()
    /**
     * Compared by reference in loadTransactionsToAdapter, so only a different list object counts
     * as a new page.
     */
    private var lastAppendedPage: List<Transaction>? = null
    /**
     * Blocks the scroll listener from asking for more pages. loadTransactions sets it to true, and
     * a Display.ProgressBar state whose visibility is not VISIBLE clears it.
     */
    private var isLoading: Boolean = false
    /**
     * Starts at 0 and is raised before each scroll-triggered request. The retry button reads it to
     * pick the initial or the paged request.
     */
    var pageIndex = 0
    var fareMedia: FareMedium? = null

    override fun onInject() {
        CustomerMobileApp.component.inject(this)
    }

    internal fun setLoading(value: Boolean) {
        isLoading = value
        // requireView throws when there is no view, so this must only run while the view exists.
        requireView().findViewById<ProgressBar>(R.id.progressBar)?.visibility = if (isLoading) View.VISIBLE else View.GONE
    }
    
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?) = inflater.inflate(R.layout.fragment_card_history, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val cardHistoryViewModel = CustomerMobileApp.appComponent.cardHistoryViewModel
        // Hands the injected view model instance to the provider
        this.viewModel = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = cardHistoryViewModel as T
        }).get(CardHistoryViewModel::class.java)
        // The key must match the one written in newInstance.
        fareMedia = arguments?.getParcelable("fareMedia")
        requireView().findViewById<TextView>(R.id.textViewFareMediaNickname)?.text = fareMedia?.nickname
        requireView().findViewById<TextView>(R.id.textViewId)?.text = String.format(getString(R.string.fare_medium_id), fareMedia?.printedCardNumber)
        setRecyclerViewAndPageIndex()
        // The adapter and scroll listener are attached before the first page is requested.
        // A recreated view reuses the pages this fragment already holds instead of requesting
        // again.
        if (transactions.isEmpty()) initialLoadTransactions(pageIndex)
        observeData()
    }

    private fun observeData() {
        observeErrorLiveData()
        observeDisplayLiveData()
        observeTransactionLiveData()
    }

    private fun observeTransactionLiveData() {
        viewModel.transactionsLiveData.observe(viewLifecycleOwner, Observer { transactionsList ->
            loadTransactionsToAdapter(transactionsList)
        })
    }

    fun loadTransactionsToAdapter(transactionsList: List<Transaction>?) {
        // Each emitted page is appended to the running list, so the adapter shows every page
        // loaded so far rather than only the newest one.
        // A page redelivered to a new view's observer is not appended a second time.
        if (transactionsList !== lastAppendedPage) {
            // transactionsList must be non-null here, because the !! throws on null.
            this.transactions.addAll(transactionsList!!)
            lastAppendedPage = transactionsList
        }
        // A copy is passed, so the adapter never receives the list that this fragment keeps
        // mutating.
        cardHistoryAdapter.submitList(this.transactions.toList())
    }

    private fun observeDisplayLiveData() {
        viewModel.displayLiveData.observe(viewLifecycleOwner, Observer { display ->
            when (display) {
                is Display.ProgressBar -> {
                    // Drives both the progress bar and the isLoading gate.
                    setLoading((display.visibility == View.VISIBLE))
                }
                is Display.EmptyState.Loading -> {
                    requireView().findViewById<EmptyStateLayout>(R.id.emptyStateLayout).showLoading(R.drawable.available_passes_empty_state, R.string.loading)
                }
                is Display.EmptyState.Error -> {
                    // The failure is reported here with an empty message. Failures from
                    // errorLiveData carry the exception message instead.
                    analyticsPlatformAdapter.cardHistoryScreenLoaded("failure", "")
                    requireView().findViewById<EmptyStateLayout>(R.id.emptyStateLayout)?.showError(display.errorImageDrawable, getString(display.errorTextTitle),
                        display.errorTextContent?.let { getString(it) }, display.errorButtonText?.let { getString(it) }, View.OnClickListener {
                                    // The action depends on which button text the error state
                                    // carries. Any other text makes the button do nothing.
                                    when {
                                        display.errorButtonText == R.string.autoload_retry -> {
                                            when (pageIndex) {
                                                // A retry reloads the page that failed. For example,
                                                // if page 2 fails after scrolling, page 2 is
                                                // requested again, with the progress bar shown. Page
                                                // 0 is retried without setting isLoading.
                                                0 -> initialLoadTransactions(pageIndex)
                                                else -> loadTransactions(pageIndex)
                                            }
                                        }
                                        display.errorButtonText == R.string.use_tickets_go_back -> {
                                            // Finishes the host activity, if one is attached.
                                            activity?.finish()
                                        }
                                    }
                                }
                            )
                        }
                        is Display.EmptyState.ShowContent -> {
                            requireView().findViewById<EmptyStateLayout>(R.id.emptyStateLayout).showContent()
                            analyticsPlatformAdapter.cardHistoryScreenLoaded("success", "")
                        }
                        else -> Unit
                    }
                })
    }

    private fun observeErrorLiveData() {
        viewModel.errorLiveData.observe(viewLifecycleOwner, Observer {
            // When isOnline() returns false, the error is not reported. The view model is asked to
            // show its offline empty layout instead.
            if (isOnline()) {
                it?.let {
                    analyticsPlatformAdapter.cardHistoryScreenLoaded("failure", it.message)
                    handleError(it)
                }
            } else {
                viewModel.showOfflineEmptyLayout()
            }
        })
    }

    private fun setRecyclerViewAndPageIndex() {
        requireView().findViewById<LinearDividerRecyclerView>(R.id.recyclerViewTransactions)?.apply {
            adapter = cardHistoryAdapter
        }
        // Loads the next page once the last item is scrolled into view
        requireView().findViewById<LinearDividerRecyclerView>(R.id.recyclerViewTransactions)?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                val lastVisible = layoutManager?.findLastVisibleItemPosition()
                // This is the index of the last item. With 20 items it is 19.
                val itemTotal = cardHistoryAdapter.itemCount - 1
                // If findLastVisibleItemPosition returns 19, the user is scrolling down (dy > 0)
                // and no load is running, pageIndex goes from 0 to 1 and page 1 is requested. If
                // there is no layout manager, lastVisible is null and this test never passes.
                if (lastVisible == itemTotal) {
                    if (dy > 0) {
                        if (!isLoading) {
                            pageIndex += 1
                            loadTransactions(pageIndex)
                        }
                    }
                }
            }
        })
    }

    companion object {
        /**
         * Stores the fare medium under the "fareMedia" key, which onViewCreated reads back.
         */
        fun newInstance(fareMedia: FareMedium?) = CardHistoryFragment().apply {
            arguments = Bundle().apply {
               putParcelable("fareMedia", fareMedia)
            }
        }
    }

    /**
     * Does not touch isLoading or the progress bar. It does nothing when the fare medium or its id
     * is null.
     */
    internal fun initialLoadTransactions(pageIndex: Int) {
        fareMedia?.fareMediumId?.let {
            viewModel.getTransactionsList(it, pageIndex = pageIndex)
        }
    }

    internal fun loadTransactions(pageIndex: Int) {
        fareMedia?.fareMediumId?.let {
            // isLoading is set before the request, so further scroll events cannot start a second
            // request for the same page.
            setLoading(true)
            viewModel.getTransactionsList(it, pageIndex = pageIndex)
        }
    }
}
