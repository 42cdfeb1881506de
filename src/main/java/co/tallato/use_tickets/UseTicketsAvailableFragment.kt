/*
 * Shows the passes that can be activated and feeds the rest of the ticket screen. Each load from
 * the presenter arrives in setPasses, which keeps the usable passes for this list and hands the
 * passes in use to UseTicketsActivity, split by whether their uses are counted. Rows are selected
 * through UseTicketsAdapterNew, and the activate button either sends the selection to the
 * presenter or, offline, queues it. The View callbacks onPassesActivated and showActivationError
 * close the progress dialog. firstLoad and navigateAwayReason are the state that decides whether a
 * resume reloads and whether the activity jumps to the active tab.
 */
package co.tallato.use_tickets

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.analytics.AnalyticsPlatformAdapter
import co.tallato.base.BaseMvpFragment
import co.tallato.helpers.RxEventBus
import co.tallato.sdk.Pass
import co.tallato.use_tickets.adapter.UseTicketsAdapterNew
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import android.content.IntentFilter
import java.util.Calendar
import javax.inject.Inject
import rx.Subscription

/**
 * Page 1 of the ticket screen and the one that loads the passes: usable passes are listed here
 * for selection and activation, passes in use go to the active page.
 */
class UseTicketsAvailableFragment : BaseMvpFragment<UseTickets.View, UseTickets.Presenter>(), UseTickets.View,
        UseTicketsAdapterNew.ClickListener {

    /**
     * Implemented by the host activity; onMoreDotsClick reports REASON_PASS_OPTIONS through it
     * along with this page's name.
     */
    interface NavigateAwayReason {
        fun setNavigateAwayReason(reason: Int, fragmentName: String)
    }

    @Inject
    lateinit var analyticsPlatformAdapter: AnalyticsPlatformAdapter

    @Inject
    lateinit var eventBus: RxEventBus

    private lateinit var passesAdapter: UseTicketsAdapterNew
    private val uiComponent = UseTicketsUIComponent()
    private var bottomSheet: BottomSheetDialog? = null
    private var dialog: MaterialDialog? = null
    private var events: Subscription? = null
    /**
     * REASON_NONE lets the next onResume reload; any other value skips exactly one reload, because
     * onResume resets it right after the check.
     */
    private var navigateAwayReason = REASON_NONE
    /**
     * True until the first setPasses and set again after an activation, so only those loads may
     * move the activity to the active tab, and only the first resume honours the cash-purchase
     * flag.
     */
    private var firstLoad = true
    /**
     * Only the USABLE passes of the last load, the same list the adapter shows.
     */
    private var passes: List<Pass> = emptyList()

    override fun createPresenter() = UseTickets.Presenter("available")

    override fun onInject() {
        CustomerMobileApp.component.inject(this)
    }

    override fun getLayoutRes() = R.layout.fragment_use_tickets_passes

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        passesAdapter = UseTicketsAdapterNew(activity)
        passesAdapter.setPassType(PassType.AVAILABLE)
        passesAdapter.setClickListener(this)
        view.requireViewById<RecyclerView>(R.id.rv_passes).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = passesAdapter
        }
        view.requireViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).apply {
            uiComponent.setSwipeRefreshLayoutColorSchemes(this, confHelper)
            // Pull-to-refresh and the ClearCacheReload event reload with true, the flag the
            // cash-purchase case in onResume uses to skip the cached list.
            setOnRefreshListener { presenter.loadPasses(activity, true) }
        }
        view.requireViewById<Button>(R.id.btn_activate).setOnClickListener { activateSelected() }
        bottomSheet = BottomSheetDialog(requireActivity()).also {
            uiComponent.setupBottomSheet(it, requireActivity(), this, "available", confHelper.isEnableTransferPassInUseTicket)
        }
        // Kept so onDestroyView can unsubscribe; a reload reaching setPasses after the view is
        // gone would hit requireView, which throws without a view.
        events = eventBus.observeEvents(UseTicketsEvents.ClearCacheReload::class.java)
                .subscribe { presenter.loadPasses(activity, true) }
    }

    override fun onResume() {
        super.onResume()
        // Coming back from a screen opened on purpose (details, a dialog) keeps the list as it is.
        // After a cash purchase the cached list predates the new passes, so the first load skips it.
        val incomm = arguments?.getBoolean("INTENT_INCOMM_USE_TICKET") ?: false
        // Example: opened after a cash purchase, the first resume passes true; setPasses then
        // clears firstLoad, so later resumes pass false. With REASON_PASS_OPTIONS set, this resume
        // loads nothing.
        if (navigateAwayReason == REASON_NONE) presenter.loadPasses(activity, incomm && firstLoad)
        navigateAwayReason = REASON_NONE
    }

    override fun onDestroyView() {
        // Event subscription and presenter work end before super tears the view down, since both
        // paths lead back to view lookups.
        events?.unsubscribe()
        presenter.cancel()
        super.onDestroyView()
    }

    override fun onOnline() {
        super.onOnline()
        // Uses queued by the offline branch of activateSelected are handed to the presenter once
        // the connection is back.
        presenter.uploadUses(requireContext())
    }

    fun setNavigateAwayReason(reason: Int) {
        navigateAwayReason = reason
    }

    override fun setPasses(passes: List<Pass>) {
        // Example: statuses [USABLE, USING with 3 allowed uses, USING with 0] give one row here,
        // one counted and one unlimited pass for the activity, and analytics counts 1 and 2.
        val active = passes.filter { it.status == Pass.USING }
        this.passes = passes.filter { it.status == Pass.USABLE }
        passesAdapter.setPasses(this.passes)
        requireView().requireViewById<TextView>(R.id.tv_no_tickets).visibility =
                if (this.passes.isEmpty()) View.VISIBLE else View.GONE
        // Recomputed because the adapter drops selected uuids no longer in the list, such as a
        // selected pass that is now USING.
        updateActivateButton(passesAdapter.getSelectedPasses().size)
        analyticsPlatformAdapter.cloudPassesLoaded("available", this.passes.size, active.size, "success", "")

        (activity as? UseTicketsActivity)?.let {
            it.notifyRefreshToActiveFragment()
            // Zero allowed uses marks an unlimited pass; those go to the activity as a separate
            // set.
            it.setActivePasses(active.filter { pass -> pass.allowedUses != 0 })
            it.setUnlimitedPasses(active.filter { pass -> pass.allowedUses == 0 }.toSet())
            it.CloudPassesLoaded()
            if (firstLoad) it.moveToActiveTabsIfActivePassesAreAvailable(active.isNotEmpty())
        }
        firstLoad = false
    }

    override fun showLoadingPasses() {
        requireView().requireViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true
    }

    override fun hideLoadingPasses() {
        view?.requireViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
        (activity as? UseTicketsActivity)?.CloudPassesLoaded()
    }

    private fun activateSelected() {
        val selected = passesAdapter.getSelectedPasses()
        // With nothing selected the button does nothing.
        if (selected.isEmpty()) return
        val context = requireContext()
        if (!isOnline) {
            // Passes kept on the device can be used offline: their uses wait in the queue, and the
            // passes show as the queued uses leave them.
            if (selected.all { it.isUsableOffline(Calendar.getInstance()) }) {
                presenter.queueUses(context, selected)
                onPassesActivated()
            } else {
                // Every selected pass must be usable offline at the current time; a single failing
                // pass sends the whole selection to the connection error dialog instead.
                connectionErrorDialog()
            }
            return
        }
        // The receiver reports the activation to analytics with the pass count and whether any
        // pass is not locked to a device or has product enablers.
        LocalBroadcastManager.getInstance(context).registerReceiver(
                PassActivationReceiver(analyticsPlatformAdapter, 1, selected.size,
                        selected.any { it.lockedToDevice.isEmpty() }, selected.any { it.productEnablers.isNotEmpty() }),
                IntentFilter(UseTickets.ACTION_PASS_ACTIVATION))
        // The progress dialog is not cancelable, so the user waits for onPassesActivated or
        // showActivationError to dismiss it.
        showDialog(R.string.use_tickets_activating)
        presenter.activatePasses(context, selected)
    }

    override fun onPassesActivated() {
        dialog?.dismiss()
        clearEnablerAndSelectedTicketsList()
        // Reset so the reload that follows may move the activity to the active tab where the new
        // passes now appear.
        firstLoad = true
        // Reloads with the refresh flag only when online; offline the reload does not ask for a
        // fresh list.
        presenter.loadPasses(activity, isOnline)
    }

    override fun showActivationError(message: String) {
        dialog?.dismiss()
        showDefaultErrorDialog(message)
    }

    fun clearEnablerAndSelectedTicketsList() {
        passesAdapter.clearSelection()
        updateActivateButton(0)
    }

    private fun updateActivateButton(selected: Int) {
        view?.requireViewById<Button>(R.id.btn_activate)?.apply {
            visibility = if (selected > 0) View.VISIBLE else View.GONE
            // The count is both the plural quantity and the format argument, e.g. 2 picks the form
            // for 2 and fills in 2.
            text = resources.getQuantityString(R.plurals.use_tickets_activate_passes, selected, selected)
        }
    }

    override fun onClick(pass: Pass?, selectedOverlay: LinearLayout?, noOfPasses: Int) {
        updateActivateButton(noOfPasses)
    }

    override fun onLoadMoreClick() {}

    override fun onMoreDotsClick(pass: Pass?) {
        // Unavailable passes open no options sheet.
        if (pass == null || pass.isUnavailable) return
        // Must come before show: every sheet option acts on the pass assigned here.
        uiComponent.assignPassToRepurchase(pass)
        uiComponent.showViewTicketDetailsLabel()
        if (pass.lockedToDevice.isEmpty()) uiComponent.showMoveToCloudLabel() else uiComponent.hideMoveToCloudLabel()
        // Receipts are not resent from this page, so that option is always hidden here.
        uiComponent.hideResendReceipt()
        if (pass.isProductRepurchaseEnabled) uiComponent.showRepurchaseLabel() else uiComponent.hideRepurchaseLabel()
        (activity as? NavigateAwayReason)?.setNavigateAwayReason(REASON_PASS_OPTIONS, "available")
        bottomSheet?.show()
    }

    fun showTransferPassDialog() = showDialog(R.string.ticket_storage_popup_transferring_passes)

    fun hideTransferPassDialog() {
        dialog?.dismiss()
        // A finished transfer changes the passes on the server, so the list reloads with the
        // refresh flag.
        presenter.loadPasses(activity, true)
    }

    fun showDeviceLostOrStolenError() = showDeviceLostOrStolenErrorDialog()

    private fun showDialog(content: Int) {
        // Any earlier dialog is dismissed so only one is held; without an activity the field
        // becomes null.
        dialog?.dismiss()
        dialog = activity?.let { MaterialDialog.Builder(it).content(content).progress(true, 0).cancelable(false).show() }
    }

    companion object {
        /** Values of the navigate-away reason: none reloads on return, any other keeps the list. */
        const val REASON_NONE = 0
        /**
         * Set by the host before opening the pass options, so returning from them keeps the list.
         */
        const val REASON_PASS_OPTIONS = 1

        fun newInstance(isIncomm: Boolean) = UseTicketsAvailableFragment().apply {
            // Read back in onResume to decide the first load.
            arguments = Bundle().apply { putBoolean("INTENT_INCOMM_USE_TICKET", isIncomm) }
        }
    }
}
