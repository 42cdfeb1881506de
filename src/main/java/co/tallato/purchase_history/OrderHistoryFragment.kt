/*
 * Shows the user's past orders newest first, four per page, and opens a receipt screen when an
 * order is tapped. The first page loads from onViewCreated, and later pages load from the
 * adapter's load-more callback. Both go through loadReceipts, which asks the view model for page
 * currentPage + 1 and observes the returned LiveData. A loading dialog is shown while the request
 * runs. Each page is added to the shared orders list, and the adapter's button is hidden once the
 * last page arrives. Each success or failure is reported to analytics.
 */
package co.tallato.purchase_history

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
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
import co.tallato.receipt.ReceiptActivity
import co.tallato.sdk.model.common.Order
import co.tallato.widgets.util.connectionErrorDialog
import co.tallato.widgets.util.isOnline

import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.snackbar.Snackbar

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_order_history.view.*

@Suppress("DEPRECATION")
class OrderHistoryFragment : BaseMvvmFragment() {

    @Inject
    lateinit var analyticsPlatformAdapter: AnalyticsPlatformAdapter
    // Last page loaded with more still expected. It is set from the server's pagination only when
    // a full page arrives that is not the last, and analytics reports it.
    private var currentPage = 0
    private lateinit var orderHistoryAdapter: OrderHistoryAdapter
    private lateinit var loadingDialog: MaterialDialog
    private lateinit var viewModel: OrderHistoryViewModel

    // Holds the orders from every page loaded so far. The same list is passed to the adapter on
    // each load, and its size decides whether an error dialog closes the activity.
    private val orders: MutableList<Order> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factory handles only OrderHistoryViewModel and throws for any other class. The
        // provider keeps the instance in the fragment's store, so create runs only when no
        // instance exists yet.
        viewModel = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                if (modelClass == OrderHistoryViewModel::class.java) {
                    return CustomerMobileApp.appComponent.getOrderHistoryViewModel() as T
                }
                throw IllegalArgumentException("Unexpected argument: $modelClass")
            }
        }).get(OrderHistoryViewModel::class.java)
    }

    override fun onInject() {
        CustomerMobileApp.component.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.inflate(R.layout.fragment_order_history, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A tapped order is sent to ReceiptActivity under the "Receipt" extra. The load-more
        // callback fetches the next page through the same path as the first load.
        orderHistoryAdapter = OrderHistoryAdapter(
            confHelper = confHelper,
            clickListener = { order ->
                startActivity(
                    Intent(activity, ReceiptActivity::class.java).putExtra(
                        "Receipt",
                        order
                    )
                )
            },
            loadMoreListener = { loadReceipts() })

        requireView().orderHistoryRecView.adapter = orderHistoryAdapter

        loadReceipts()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initLoadingDialog()
    }

    private fun loadReceipts() {
        // If the fragment is detached, context is null and the !! throws. When offline, the
        // connection error dialog is shown and nothing is requested.
        if (context?.isOnline()!!) {
            // For example, after pages 1 and 2 have loaded, currentPage is 2 and page 3 is
            // requested.
            val liveData =
                viewModel.getOrders(
                    perPage = PER_PAGE,
                    pageNo = currentPage + 1,
                    sortBy = TIME_PURCHASED,
                    order = DESCENDING
                )
            // Tied to the view lifecycle, so nothing is delivered before the fragment is started.
            // By then onActivityCreated has built loadingDialog. Each call adds a new observer.
            liveData?.observe(viewLifecycleOwner, object : Observer<Result<Data>> {
                override fun onChanged(result: Result<Data>?) {
                    if (result != null) {
                        if (result is Result.Success) {
                            loadingDialog.dismiss()
                            val successData = result.data!!
                            var event = ""
                            // The user has no orders at all, so a dialog says so and the event
                            // records that text.
                            if (successData.totalCount == 0 && successData.orders.isEmpty()) {
                                showNoReceiptsAvailableDialog()
                                event =
                                    getString(R.string.purchase_history_no_purchases_have_been_made_yet)
                            } else if (successData.totalCount > 0 && successData.orders.isEmpty()) {
                                Snackbar.make(
                                    requireView().orderHistoryRecView,
                                    R.string.purchase_history_popup_no_more_transactions,
                                    Snackbar.LENGTH_LONG
                                ).show()
                                requireView().orderHistoryRecView.visibility = View.VISIBLE
                                orderHistoryAdapter.buttonVisible = false
                                orderHistoryAdapter.notifyDataSetChanged()
                                event =
                                    getString(R.string.purchase_history_popup_no_more_transactions)
                            } else if (successData.totalCount > 0 &&
                                (successData.orders.size < PER_PAGE || currentPage * PER_PAGE + successData.orders.size == successData.totalCount)
                            ) {
                                requireView().orderHistoryRecView.visibility = View.VISIBLE
                                orders.addAll(successData.orders)
                                orderHistoryAdapter.buttonVisible = false
                                orderHistoryAdapter.submitList(orders)
                                orderHistoryAdapter.notifyDataSetChanged()
                            } else {
                                requireView().orderHistoryRecView.visibility = View.VISIBLE
                                currentPage = successData.pagination!!.page
                                val newOrders =
                                    successData.orders.toMutableList()
                                orders.addAll(newOrders)
                                orderHistoryAdapter.buttonVisible = true
                                orderHistoryAdapter.submitList(orders)
                                orderHistoryAdapter.notifyDataSetChanged()
                            }
                            // The event text is set only when there are no orders or no more
                            // orders. Otherwise it keeps its initial value.
                            analyticsPlatformAdapter.purchaseHistoryScreenDisplayed(
                                currentPage,
                                "success",
                                event
                            )
                        } else if (result is Result.Loading) {
                            loadingDialog.show()
                        } else if (result is Result.Failure) {
                            loadingDialog.dismiss()
                            // Only the first error in the list is handled and reported.
                            val bmError = result.bmError[0]
                            handleError(bmError)
                            analyticsPlatformAdapter.purchaseHistoryScreenDisplayed(
                                currentPage,
                                "failure",
                                bmError.message
                            )
                        }
                    }
                }
            })

        } else
            context?.connectionErrorDialog()
    }

    private fun initLoadingDialog() {
        // The host must be an OrderHistoryActivity, since its title is read through a cast. The
        // dialog shows an indeterminate spinner and cannot be dismissed by the user.
        loadingDialog = MaterialDialog.Builder(context!!)
            .content("${getString(R.string.popup_getting)} ${(activity as OrderHistoryActivity).title}...")
            .progress(true, 0)
            .cancelable(false)
            .build()
    }

    // The caller's finishActivity flag is ignored. The activity closes only when no orders have
    // been loaded yet.
    override fun showDefaultErrorDialog(
        title: String?,
        errorMsg: String?,
        finishActivity: Boolean
    ) {
        // If data isn't loaded yet, exit the activity
        super.showDefaultErrorDialog(title, errorMsg, orders.size == 0)
    }

    private fun showNoReceiptsAvailableDialog() {
        AlertDialog.Builder(context!!)
            .setTitle(R.string.purchase_history_popup_no_receipt)
            .setMessage(R.string.purchase_history_no_purchases_have_been_made_yet)
            .setPositiveButton(R.string.ok, DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
            })
            .show()

    }

    companion object {
        const val DESCENDING = "DESC"
        const val TIME_PURCHASED = "time_purchased"
        /**
         * The number of orders asked for per request, also used to spot a short final page.
         */
        const val PER_PAGE = 4
    }
}
