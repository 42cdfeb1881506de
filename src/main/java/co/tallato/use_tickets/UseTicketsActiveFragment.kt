/*
 * Shows the passes in use, split by allowedUses into counted passes (non-zero) and unlimited ones
 * (zero), under two headers of one stack. Passes arrive from its own presenter on pull to refresh
 * or through setActivePasses and setUnlimitedPasses, and each path redraws through show().
 * unlimitedCallbackCalled decides whether unlimitedPasses are drawn. The options button opens a
 * bottom sheet for the card last selected in the stack.
 */
package co.tallato.use_tickets

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.base.BaseMvpFragment
import co.tallato.sdk.Pass
import co.tallato.use_tickets.adapter.UseTicketsActiveTicketsAdapter
import co.tallato.widgets.stackview.StackViewLayout
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Page 0 of the ticket screen: the passes in use as a stack of cards, each with its QR code. The
 * available page hands them over after each load; pulling to refresh reloads them here. The
 * options button acts on the selected card.
 */
class UseTicketsActiveFragment : BaseMvpFragment<UseTickets.View, UseTickets.Presenter>(), UseTickets.View {

    /**
     * Implemented by the host activity. It is called only when the activity implements it.
     */
    interface NavigateAwayReason {
        fun setNavigateAwayReason(reason: Int, fragmentName: String)
    }

    private var selectedPass: Pass? = null
    /**
     * The stack reports the tapped card here. show() resets it on every redraw, so the options
     * button never acts on a card from an earlier list.
     */
    private val stackAdapter = UseTicketsActiveTicketsAdapter { selectedPass = it }
    private val uiComponent = UseTicketsUIComponent()
    private var bottomSheet: BottomSheetDialog? = null
    private var dialog: MaterialDialog? = null
    private var activePasses: List<Pass> = emptyList()
    private var unlimitedPasses: Set<Pass> = emptySet()
    /**
     * While false, show() draws no unlimited passes even if some are stored.
     */
    private var unlimitedCallbackCalled = false
    private var navigateAwayReason = UseTicketsAvailableFragment.REASON_NONE

    /**
     * Loads the "available" status. setPasses keeps only the USING passes from it.
     */
    override fun createPresenter() = UseTickets.Presenter("available")

    override fun onInject() {
        CustomerMobileApp.component.inject(this)
    }

    override fun getLayoutRes() = R.layout.fragment_use_tickets_active

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.requireViewById<StackViewLayout>(R.id.stack_active_passes).apply {
            setFirstHeaderText(R.string.use_tickets_active)
            setSecondHeaderText(R.string.use_tickets_unlimited)
            setAdapter(stackAdapter)
        }
        view.requireViewById<Button>(R.id.btn_pass_options).setOnClickListener { onMoreDotsClick(selectedPass) }
        view.requireViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).apply {
            uiComponent.setSwipeRefreshLayoutColorSchemes(this, confHelper)
            // A pull to refresh clears the pass cache before reloading.
            setOnRefreshListener { presenter.loadPasses(activity, true) }
        }
        // Built once per view, in "active" mode. Whether transfer appears comes from the
        // configuration.
        bottomSheet = BottomSheetDialog(requireActivity()).also {
            uiComponent.setupBottomSheet(it, requireActivity(), this, "active", confHelper.isEnableTransferPassInUseTicket)
        }
        // Draws any passes handed over before the view existed.
        show()
    }

    fun setNavigateAwayReason(reason: Int) {
        navigateAwayReason = reason
    }

    fun setSwipeRefreshingToFalse() {
        view?.requireViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
    }

    fun setActivePasses(passes: List<Pass>) {
        activePasses = passes
        show()
    }

    /** Unlimited passes handed over since the last refresh; without them only activePasses show. */
    fun setUnlimitedPasses(passes: Set<Pass>) {
        unlimitedPasses = passes
        unlimitedCallbackCalled = true
        show()
    }

    fun setUnlimitedCallbackCalled(called: Boolean) {
        unlimitedCallbackCalled = called
    }

    private fun show() {
        // Without a view the lists are only stored, and onViewCreated draws them later.
        val view = view ?: return
        val unlimited = if (unlimitedCallbackCalled) unlimitedPasses.toList() else emptyList()
        selectedPass = null
        stackAdapter.setPasses(activePasses, unlimited)
        view.requireViewById<TextView>(R.id.tv_no_tickets).visibility =
                if (activePasses.isEmpty() && unlimited.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * A pass with allowedUses 0 goes to the unlimited set; one with 5 goes to the active list. The
     * flag is reset first so that setActivePasses' redraw does not show the old unlimited set.
     * setUnlimitedPasses then sets the flag and redraws.
     */
    override fun setPasses(passes: List<Pass>) {
        val using = passes.filter { it.status == Pass.USING }
        setUnlimitedCallbackCalled(false)
        setActivePasses(using.filter { it.allowedUses != 0 })
        // As a set, equal passes appear once.
        setUnlimitedPasses(using.filter { it.allowedUses == 0 }.toSet())
    }

    override fun showLoadingPasses() {
        view?.requireViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = true
    }

    override fun hideLoadingPasses() = setSwipeRefreshingToFalse()

    /**
     * After a successful upload, passes reload with the cache cleared so the newly used passes
     * appear.
     */
    override fun onPassesActivated() = presenter.loadPasses(activity, true)

    override fun showActivationError(message: String) = showDefaultErrorDialog(message)

    private fun onMoreDotsClick(pass: Pass?) {
        // With no card selected, the button does nothing.
        if (pass == null) return
        uiComponent.assignPassToRepurchase(pass)
        uiComponent.showViewTicketDetailsLabel()
        uiComponent.hideMoveToCloudLabel()
        uiComponent.hideResendReceipt()
        if (pass.isProductRepurchaseEnabled) uiComponent.showRepurchaseLabel() else uiComponent.hideRepurchaseLabel()
        (activity as? NavigateAwayReason)?.setNavigateAwayReason(UseTicketsAvailableFragment.REASON_PASS_OPTIONS, "active")
        bottomSheet?.show()
    }

    fun showTransferPassDialog() {
        // Any earlier progress dialog is dismissed so only one is shown. Since it is not
        // cancelable, only hideTransferPassDialog or a later show closes it.
        dialog?.dismiss()
        // Without an activity no dialog is shown and the field becomes null.
        dialog = activity?.let {
            MaterialDialog.Builder(it).content(R.string.ticket_storage_popup_transferring_passes)
                    .progress(true, 0).cancelable(false).show()
        }
    }

    fun hideTransferPassDialog() {
        dialog?.dismiss()
    }

    fun showDeviceLostOrStolenError() = showDeviceLostOrStolenErrorDialog()
}
