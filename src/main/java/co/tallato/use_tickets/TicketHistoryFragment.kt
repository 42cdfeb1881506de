/*
 * Shows the signed-in user's expired passes as a paged list and lets them reload it, load further
 * pages and open per-pass options. Each page request goes through the view model with a fixed page
 * size and status, plus the stored next-page URL. Results are appended to historyPasses, which is
 * handed whole to the adapter. Swipe-refresh, the refresh button and coming back online with an
 * empty list all clear that state first, so the fetch restarts from the first page. A pass's
 * options sheet can trigger a receipt resend, which reports progress through a modal dialog.
 */
package co.tallato.use_tickets

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.LinearLayout

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.analytics.AnalyticsPlatformAdapter
import co.tallato.base.BaseMvvmFragment
import co.tallato.domain.model.common.Data
import co.tallato.domain.model.common.Result
import co.tallato.sdk.TallatoSDK
import co.tallato.sdk.Pass
import co.tallato.use_tickets.adapter.UseTicketsAdapterNew

import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.bottomsheet.BottomSheetDialog

import kotlinx.android.synthetic.main.fragment_ticket_history.*

import javax.inject.Inject

class TicketHistoryFragment : BaseMvvmFragment(),
    UseTicketsAdapterNew.ClickListener {


    /**
     * Both constants go unchanged into every getTicketHistory call.
     */
    companion object {
        const val PER_PAGE = 2
        const val STATUS = "EXPIRED"
    }

    @Inject
    lateinit var analyticsPlatformAdapter: AnalyticsPlatformAdapter
    /**
     * Built once in setUpBottomSheet and reused for every pass; it stays null if the fragment had
     * no activity then, and onMoreDotsClick then shows nothing.
     */
    private var moreOptionsBottomSheetDialog: BottomSheetDialog? = null
    private val useTicketsUIComponent = UseTicketsUIComponent()
    private var resendReceiptLoadingDialog: MaterialDialog? = null

    private lateinit var viewModel: TicketHistoryViewModel
    /**
     * Paging cursor: null asks for the first page. It is taken from pagination.next after a
     * successful load and reset to null by clearData.
     */
    private var nextPageUrl: String? = null
    /**
     * Grows by one page per successful load; clearData replaces it with a new empty list.
     */
    private var historyPasses: MutableList<Pass> = arrayListOf()
    private lateinit var useTicketsAdapter: UseTicketsAdapterNew

    override fun onInject() {
        CustomerMobileApp.component.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factory hands out the app component's TicketHistoryViewModel for that class and
        // throws for any other. ViewModelProviders calls it only when this fragment's store has no
        // instance yet.
        viewModel = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                if (modelClass == TicketHistoryViewModel::class.java) {
                    return CustomerMobileApp.appComponent.ticketHistoryViewModel as T
                }
                throw IllegalArgumentException("Unexpected argument: $modelClass")
            }
        }).get(TicketHistoryViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_ticket_history, container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUpBottomSheet()
        useTicketsAdapter = UseTicketsAdapterNew(activity)
        // Marks every row as an expired pass; the adapter reports clicks back through this
        // fragment's ClickListener methods.
        useTicketsAdapter.setPassType(PassType.EXPIRED)
        useTicketsAdapter.setClickListener(this)
        historyTicketsRecyclerView.setAdapter(useTicketsAdapter)
        setSwipeRefreshLayoutColorSchemes()
        initImageTintColors()

        // The list is hidden until the reload's observer makes it visible again on success.
        swipeRefreshLayout.setOnRefreshListener {
            historyTicketsRecyclerView.visibility = View.GONE
            clearDataAndLoadTickets()
        }

        // Reuses the current nextPageUrl, so this requests the page after the last one loaded.
        loadMoreButton.setOnClickListener {
            loadHistoryTickets()
        }

        btn_refresh_tickets.setOnClickListener {
            ll_no_tickets.visibility = View.GONE
            clearDataAndLoadTickets()
        }

        // Prepares spoken text for the empty and offline or signed-out states so screen readers
        // get them when those views appear.
        UseTicketsAccessibility.announceForAccessibility(
            ll_no_tickets_text,
            getString(R.string.use_tickets_history_you_have_no_expired_tickets)
        )
        UseTicketsAccessibility.announceForAccessibilityEmptyStates(
            activity!!, ll_no_network_texts, loginLinearLayout
        )
    }

    private fun setSwipeRefreshLayoutColorSchemes() {
        useTicketsUIComponent.setSwipeRefreshLayoutColorSchemes(swipeRefreshLayout, confHelper)
    }

    /**
     * Checks connectivity, then sign-in, before requesting. Each failed check stops the swipe
     * spinner itself, because no observer will run to do it.
     */
    private fun loadHistoryTickets() {
        if (!isOnline()) {
            swipeRefreshLayout.isRefreshing = false
            showNetworkConnectionErrorView()
            return
        }
        if (!TallatoSDK.isLoggedIn()) {
            swipeRefreshLayout.isRefreshing = false
            showLoginView()
            return
        }
        viewModel.getTicketHistory(PER_PAGE, STATUS, nextPageUrl)?.observe(this, Observer { it ->
            useTicketsAdapter.showLoadMoreButton(false)
            if (it == null) return@Observer
            if (it is Result.Loading) {
                showLoading()
                return@Observer
            }
            if (it is Result.Failure) {
                hideLoading()
                // Only the first error is handled and sent to analytics.
                val bmError = it.bmError[0]
                handleError(bmError)

                analyticsPlatformAdapter.cloudPassesLoaded(
                    "history",
                    0,
                    0,
                    "failure",
                    bmError.message
                )

                return@Observer
            }

            if (it is Result.Success) {
                hideLoading()
                val data: Data? = it.data
                data?.let {

                    // Both conditions must hold for the empty state. For example, totalCount 0
                    // with one pass in the list still renders that pass.
                    if (data.totalCount == 0 && data.passes.isNullOrEmpty()) {
                        analyticsPlatformAdapter.cloudPassesLoaded(
                            "history",
                            0,
                            0,
                            "success",
                            getString(R.string.use_tickets_history_you_have_no_expired_tickets)
                        )
                        showNoTicketsView()
                        return@Observer
                    }
                    // When next is null or empty, nextPageUrl is not written here and the
                    // load-more button stays hidden.
                    if (data.pagination != null && !data.pagination?.next.isNullOrEmpty()) {
                        nextPageUrl = data.pagination?.next ?: null
                        useTicketsAdapter.showLoadMoreButton(true)
                    }

                    // Reports the size of this page only, not the running total in historyPasses.
                    analyticsPlatformAdapter.cloudPassesLoaded(
                        "history",
                        data?.passes?.size ?: 0,
                        0,
                        "success",
                        ""
                    )
                    historyTicketsRecyclerView.visibility = View.VISIBLE
                    // Appends rather than replaces. Two pages of 2 passes give the adapter 4
                    // passes.
                    data.passes?.let { passes ->
                        historyPasses.addAll(passes)
                    }
                    useTicketsAdapter.setPasses(historyPasses)
                }
                return@Observer
            }
        })
    }

    /**
     * Turns off swipe-refresh and its spinner so the centred loader is the only progress shown.
     * hideLoading turns swipe back on.
     */
    fun showLoading() {
        historyTicketsRecyclerView.setClickable(false)
        ll_no_tickets.visibility = View.GONE
        ll_loading_use_tickets.visibility = View.VISIBLE
        loginParentLinearLayout.visibility = View.GONE
        ll_no_tickets_text.visibility = View.GONE
        swipeRefreshLayout.isEnabled = false
        swipeRefreshLayout.isRefreshing = false
        UseTicketsAccessibility.announceForAccessibility(
            ll_loading_use_tickets,
            getString(R.string.loading)
        )
    }

    /**
     * Shows the no-expired-tickets text with a refresh button, hides the buy button, and moves
     * accessibility focus onto the message.
     */
    private fun showNoTicketsView() {
        ll_no_tickets.visibility = View.VISIBLE
        ll_no_tickets_text.visibility = View.VISIBLE
        tv_no_tickets_2.visibility = View.GONE
        tv_no_tickets_1.visibility = View.VISIBLE
        tv_no_tickets_1.text = getString(R.string.use_tickets_history_you_have_no_expired_tickets)
        ll_network_connectivity_error_view.visibility = View.INVISIBLE
        ll_loading_use_tickets.visibility = View.INVISIBLE
        loginParentLinearLayout.visibility = View.INVISIBLE
        btn_refresh_tickets.visibility = View.VISIBLE
        btn_buy_tickets_no_tickets.visibility = View.GONE
        ll_no_tickets_text.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    }


    /**
     * Leaves the empty and network-error views as they are; only the loader and login views are
     * hidden.
     */
    fun hideLoading() {
        historyTicketsRecyclerView.setClickable(true)
        loginParentLinearLayout.visibility = View.INVISIBLE
        ll_loading_use_tickets.visibility = View.INVISIBLE
        swipeRefreshLayout.isEnabled = true
    }

    /**
     * Hides the other state views and moves accessibility focus to the offline text before
     * announcing it.
     */
    fun showNetworkConnectionErrorView() {
        ll_network_connectivity_error_view.visibility = View.VISIBLE
        ll_no_tickets.visibility = View.INVISIBLE
        ll_loading_use_tickets.visibility = View.INVISIBLE
        loginParentLinearLayout.visibility = View.INVISIBLE
        ll_no_network_texts.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        ll_no_network_texts.announceForAccessibility(
            getString(R.string.network_connectivity_error)
        )

    }

    /**
     * Reloads only when nothing is loaded, so a list that is already on screen is kept after
     * reconnecting.
     */
    override fun onOnline() {
        ll_network_connectivity_error_view.visibility = View.GONE

        if (historyPasses.isEmpty()) {
            historyTicketsRecyclerView.visibility = View.GONE
            clearDataAndLoadTickets()
        }
        super.onOnline()
    }

    /**
     * Drops the loaded passes and the cursor, which makes historyPasses empty, so the next
     * onOnline triggers a fresh first-page load.
     */
    override fun onOffline() {
        ll_loading_use_tickets.visibility = View.GONE
        historyTicketsRecyclerView.visibility = View.GONE
        clearData()
        showNetworkConnectionErrorView()
        super.onOffline()
    }

    private fun clearData() {
        historyPasses = arrayListOf()
        nextPageUrl = null
    }


    /**
     * Tapping a pass in the history list does nothing.
     */
    override fun onClick(pass: Pass?, selectedOverlay: LinearLayout?, noOfPasses: Int) {}

    override fun onLoadMoreClick() {
        loadHistoryTickets()
    }

    /**
     * Returns early for unavailable passes. Otherwise it sets every optional label for this pass
     * before the shared sheet is shown.
     */
    override fun onMoreDotsClick(pass: Pass?) {
        if (pass != null && pass.isUnavailable()) {
            return
        }




        useTicketsUIComponent.showViewTicketDetailsLabel()
        useTicketsUIComponent.hideMoveToCloudLabel()


        // Stores this pass in the UI component so the sheet's repurchase action acts on it.
        useTicketsUIComponent.assignPassToRepurchase(pass!!)
        val orderUUID = pass.orderItem?.orderUuid
        // The resend option needs both the config switch and a non-empty order UUID.
        if (confHelper.isResendReceiptEnabled &&
            orderUUID != null && orderUUID.isNotEmpty()
        ) {
            useTicketsUIComponent.showResendReceipt()
        } else {
            useTicketsUIComponent.hideResendReceipt()
        }

        if (pass.isProductRepurchaseEnabled()) {
            useTicketsUIComponent.showRepurchaseLabel()
        } else {
            useTicketsUIComponent.hideRepurchaseLabel()
        }

        moreOptionsBottomSheetDialog?.show()
    }


    /**
     * Wraps the sheet in the fragment's activity and passes the "history" source tag and the
     * transfer-enable flag to the shared setup.
     */
    private fun setUpBottomSheet() {
        moreOptionsBottomSheetDialog = activity?.let { activity ->
            BottomSheetDialog(activity)
        }
        moreOptionsBottomSheetDialog?.let { bottomSheetDialog ->
            useTicketsUIComponent.setupBottomSheet(
                bottomSheetDialog,
                activity!!,
                this, "history",
                confHelper.isEnableTransferPassInUseTicket
            )
        }
    }

    /**
     * Does nothing without an activity. Loading shows the modal progress dialog, and both Failure
     * and Success dismiss it. The success popup and success analytics appear only when
     * data.success is true; any other success value closes the dialog silently.
     */
    fun resendReceipt(orderUUID: String) {
        activity ?: return
        viewModel.resendReceipt(orderUUID)?.observe(this, Observer { it ->

            if (it == null) {
                return@Observer
            }
            if (it is Result.Loading) {
                showResendReceiptDialog()
                return@Observer
            }
            if (it is Result.Failure) {
                hideResendReceiptDialog()
                val bmError = it.bmError.first()
                handleError(bmError)
                analyticsPlatformAdapter.featureResendReceipt(
                    "history",
                    orderUUID,
                    "failure",
                    bmError.message
                )
                return@Observer
            }
            if (it is Result.Success) {
                hideResendReceiptDialog()
                if (it.data?.success == true) {
                    showResendReceiptResultDialog()
                    analyticsPlatformAdapter.featureResendReceipt(
                        "history",
                        orderUUID,
                        "success",
                        ""
                    )
                }
            }
        })
    }


    private fun showResendReceiptDialog() {
        // Each call builds a new non-cancelable progress dialog and replaces the stored reference
        // that hideResendReceiptDialog dismisses.
        resendReceiptLoadingDialog = activity!!.let {
            MaterialDialog.Builder(it)
                .content(R.string.use_tickets_resending_receipt_text)
                .progress(true, 0)
                .cancelable(false)
                .show()
        }
    }

    private fun hideResendReceiptDialog() {
        resendReceiptLoadingDialog?.dismiss()
    }

    /**
     * Shows the confirmation, with its OK button tinted with the configured accent colour.
     */
    private fun showResendReceiptResultDialog() {
        MaterialDialog.Builder(activity!!)
            .title(R.string.popup_success)
            .content(getString(R.string.use_tickets_resend_receipt_success))
            .positiveText(R.string.ok)
            .positiveColor(confHelper.dataThemeAccentColor)
            .onPositive { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Clearing first sets nextPageUrl to null, so the load requests page one and its results start
     * a fresh list.
     */
    private fun clearDataAndLoadTickets() {
        clearData()
        loadHistoryTickets()
    }

    /**
     * Tints the loader, offline and empty-state images and the progress view with the configured
     * theme colours.
     */
    private fun initImageTintColors() {
        iv_loading_tickets.imageTintList = ColorStateList.valueOf(
            confHelper.backgroundThemeAccentColor
        )
        iv_network_error.imageTintList = ColorStateList.valueOf(
            confHelper.backgroundThemeAccentColor
        )
        use_tickets_image_view.imageTintList = ColorStateList.valueOf(
            confHelper.backgroundThemeAccentColor
        )
        pvl.setProgressColor(
            confHelper.backgroundThemeAccentColor,
            confHelper.backgroundThemeBackgroundColor
        )


    }

    /**
     * Disables swipe-refresh while signed out, shows the login prompt over the error view, and
     * moves accessibility focus to it.
     */
    private fun showLoginView() {
        swipeRefreshLayout.isEnabled = false
        loginParentLinearLayout.visibility = View.VISIBLE
        ll_network_connectivity_error_view.visibility = View.INVISIBLE
        loginLinearLayout.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        loginLinearLayout.announceForAccessibility(
            getString(R.string.you_are_signed_out)
        )
    }


}
