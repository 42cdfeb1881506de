/*
 * Builds the more-options sheet once per page and then retargets it to one pass at a time.
 * setupBottomSheet inflates the sheet, stores it and wires its five options, and
 * assignPassToRepurchase sets the pass those options act on before the page shows the sheet. The
 * show and hide helpers toggle single options on the stored sheet and do nothing before
 * setupBottomSheet has run. Each option dismisses the dialog and then runs its action with the
 * current pass, or nothing if none has been assigned.
 */
package co.tallato.use_tickets

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import co.tallato.R
import co.tallato.buy_tickets.BuyTicketsActivity
import co.tallato.helpers.AppConstants
import co.tallato.helpers.ConfHelper
import co.tallato.sdk.Pass
import co.tallato.ticket_storage.TicketStoragePresenter
import co.tallato.use_tickets.send_ticket_dialog.SendTicketToUserDialog
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * The more-options sheet of a pass (details, move to cloud or device, resend receipt, repurchase,
 * send to another user) shared by the use-tickets pages.
 */
class UseTicketsUIComponent {

    interface NotificationsListener {
        fun onUnreadNotificationsCountChanged(count: Int)
    }

    /**
     * Shared between setupBottomSheet and the later show and hide calls.
     */
    private var sheet: View? = null
    /**
     * Replaced each time a page opens the sheet; clicks read it at click time, so the last pass
     * assigned is the one acted on.
     */
    private var pass: Pass? = null

    fun setSwipeRefreshLayoutColorSchemes(swipeRefreshLayout: SwipeRefreshLayout, confHelper: ConfHelper) {
        swipeRefreshLayout.setColorSchemeColors(confHelper.backgroundThemeAccentColor)
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(confHelper.backgroundThemeBackgroundColor)
    }

    fun setupBottomSheet(dialog: BottomSheetDialog, activity: Activity, fragment: Fragment, origin: String,
                         transferEnabled: Boolean) {
        // Inflated without a parent because setContentView attaches it to the dialog.
        val view = activity.layoutInflater.inflate(R.layout.bottom_sheet_pass_options, null)
        dialog.setContentView(view)
        sheet = view
        // Hidden when transfer is disabled, though its click is still wired below.
        view.requireViewById<View>(R.id.tv_send_ticket).visibility = if (transferEnabled) View.VISIBLE else View.GONE
        option(R.id.tv_view_ticket_details, dialog) {
            activity.startActivity(Intent(activity, TicketDetailsActivity::class.java)
                    .putExtra("pass", it).putExtra("fragment_type", origin))
        }
        option(R.id.tv_move_to_cloud, dialog) {
            // Moves the pass to cloud storage through a presenter made for the calling fragment.
            TicketStoragePresenter(fragment).transferPass(activity, it, TicketStoragePresenter.Cloud)
        }
        option(R.id.tv_resend_receipt, dialog) { pass ->
            val orderUuid = pass.orderItem?.orderUuid ?: return@option
            if (fragment is TicketHistoryFragment) fragment.resendReceipt(orderUuid)
        }
        option(R.id.tv_repurchase, dialog) {
            activity.startActivity(Intent(activity, BuyTicketsActivity::class.java)
                    .putExtra(AppConstants.PRODUCT_UUID_REPURCHASE, it.productUuid).putExtra("origin", origin))
        }
        option(R.id.tv_send_ticket, dialog) {
            // A null label name is sent as an empty string.
            SendTicketToUserDialog.newInstance(it.uuid, it.labelName ?: "")
                    .show(fragment.childFragmentManager, SendTicketToUserDialog::class.java.simpleName)
        }
    }

    private fun option(id: Int, dialog: BottomSheetDialog, action: (Pass) -> Unit) {
        // Relies on sheet having been set just above; a missing id makes requireViewById throw.
        sheet?.requireViewById<TextView>(id)?.setOnClickListener {
            dialog.dismiss()
            pass?.let(action)
        }
    }

    /**
     * Despite the name, the pass set here serves every option, not only repurchase.
     */
    fun assignPassToRepurchase(pass: Pass) {
        this.pass = pass
    }

    fun showViewTicketDetailsLabel() = show(R.id.tv_view_ticket_details, true)
    fun showMoveToCloudLabel() = show(R.id.tv_move_to_cloud, true)
    fun hideMoveToCloudLabel() = show(R.id.tv_move_to_cloud, false)
    fun showResendReceipt() = show(R.id.tv_resend_receipt, true)
    fun hideResendReceipt() = show(R.id.tv_resend_receipt, false)
    fun showRepurchaseLabel() = show(R.id.tv_repurchase, true)
    fun hideRepurchaseLabel() = show(R.id.tv_repurchase, false)

    private fun show(id: Int, visible: Boolean) {
        // Hidden options use GONE, so they take no room in the sheet.
        sheet?.requireViewById<View>(id)?.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
