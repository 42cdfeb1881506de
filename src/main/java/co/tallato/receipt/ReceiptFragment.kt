/*
 * Shows the receipt for an order passed in as a parcelable argument, splitting it into sale and
 * refund sections for a list. For an incomm order whose payment is pending, it also lets the user
 * fetch barcode details and go on to a retailer selection screen. onViewCreated builds the view
 * model, reads the order, fills the order number and list, sets the button's visibility and wires
 * its click, then starts observing. A click asks the view model for barcode details by the order's
 * uuid. The observers launch the next activity when details arrive and swap the spinner and button
 * while loading.
 */
package co.tallato.receipt

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.analytics.AnalyticsPlatformAdapter
import co.tallato.base.BaseMvvmFragment
import co.tallato.domain.model.common.Display
import co.tallato.domain.model.incomm.IncommBarcodeDetail
import co.tallato.helpers.AppConstants
import co.tallato.incomm.SelectRetailerActivity
import co.tallato.sdk.model.common.Order
import co.tallato.sdk.model.common.OrderItem
import co.tallato.widgets.util.ConsolidatedTicketMapper
import co.tallato.widgets.util.hide
import co.tallato.widgets.util.invisible
import co.tallato.widgets.util.show

import kotlinx.android.synthetic.main.fragment_receipt.*

import java.util.Locale

import javax.inject.Inject

/**
 * Show the order detail in this screen
 */
class ReceiptFragment : BaseMvvmFragment() {

    /**
     * Read from the "Receipt" argument in onViewCreated; stays null when that argument is missing.
     */
    private var order: Order? = null

    /**
     * The last barcode detail that launched the retailer screen, kept so a value LiveData delivers
     * again to a new observer does not launch it a second time.
     */
    private var deliveredBarcodeDetail: IncommBarcodeDetail? = null

    @Inject
    lateinit var analyticsPlatformAdapter: AnalyticsPlatformAdapter

    private lateinit var viewModel: ReceiptViewModel

    companion object {
        /**
         * The "Receipt" key must match the one onViewCreated reads.
         */
        fun newInstance(order: Order): ReceiptFragment {
            val fragment = ReceiptFragment()
            val args = Bundle()
            args.putParcelable("Receipt", order)
            fragment.arguments = args
            return fragment
        }
    }

    public override fun onInject() {
        CustomerMobileApp.component.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_receipt, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this fragment object, with order and deliveredBarcodeDetail, alive across
        // configuration changes.
        retainInstance = true

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProviders.of(
            this,
            object : ViewModelProvider.Factory {
                // Supplies only ReceiptViewModel, taken from the app component; any other
                // requested class throws.
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    if (modelClass == ReceiptViewModel::class.java) {
                        return CustomerMobileApp.appComponent.getReceiptViewModel() as T
                    }
                    throw IllegalArgumentException("Unexpected argument: $modelClass")
                }
            }
        ).get(ReceiptViewModel::class.java)
        // Without the argument nothing is filled in and the button keeps its layout visibility.
        if (arguments?.getParcelable<Order>("Receipt") != null) {
            order = arguments?.getParcelable("Receipt")
            // Spaces out every character except the last, then spells dashes and zeros, so screen
            // readers read the number one character at a time: "12-0" becomes "1 2 - 0", then "1 2
            // dash zero".
            order?.let { order ->
                val incommOrderReferenceNumber = order.referenceNumber?.replace(
                    Regex(".(?!$)"), "$0 "
                )?.replace("-", "dash")
                    ?.replace("0", "zero")
                orderNumberTextView.contentDescription = String.format(
                    getString(R.string.purchase_history_order_number_is),
                    incommOrderReferenceNumber
                )
                // The visible text uses the unmodified reference number.
                orderNumberTextView.text =
                    String.format(
                        getString(R.string.receipt_order_number_format, order.referenceNumber)
                    )
                orderReceiptRecycler.layoutManager = LinearLayoutManager(context)
                orderReceiptRecycler.adapter =
                    OrderReceiptAdapter(mapToOrderData(order), confHelper, order.paymentType)
            }
            // Shows the button only for payment type "INCOMM" (the equals check is case-sensitive)
            // with status "PAYMENTS_PENDING"; a null status becomes "" and fails the check.
            if (order?.paymentType?.equals(
                    "incomm".toUpperCase(Locale.ROOT)
                ) == true && order?.paymentStatus
                ?: "" == "PAYMENTS_PENDING"
            ) {
                receiptCompleteTransactionButton.visibility = View.VISIBLE
            } else {
                receiptCompleteTransactionButton.visibility = View.GONE
            }
        }
        receiptCompleteTransactionButton.setOnClickListener {
            // With no uuid no request is sent, though the loading announcement below is still
            // made.
            order?.uuid?.let {
                viewModel.getBarcodeDetails(it)
            }
            barcodeDetailProgressBar.announceForAccessibility(getString(R.string.loading))
        }
        analyticsPlatformAdapter.receiptScreenDisplayed()

        observeLiveData()
    }

    /**
     * Observe ViewModel live data
     */
    private fun observeLiveData() {
        viewModel.barcodeDetailsLiveData.observe(
            viewLifecycleOwner,
            Observer<IncommBarcodeDetail> { incommBarcodeDetail ->
                if (incommBarcodeDetail === deliveredBarcodeDetail) return@Observer
                deliveredBarcodeDetail = incommBarcodeDetail
                val intent = Intent(activity, SelectRetailerActivity::class.java)
                intent.putExtra(
                    "INCOMM_BARCODE_DETAIL",
                    incommBarcodeDetail
                )
                // The total may be null, in which case a null extra is stored.
                intent.putExtra(
                    "ORDER_INCOMM_AMOUNT",
                    order?.total
                )
                // Marks a wallet load by looking only at the first item's product type.
                if (order?.orderItems?.isNotEmpty() == true &&
                    order?.orderItems?.get(0)?.product?.typeName == "LOAD_STORED_VALUE"
                ) {
                    intent.putExtra("INCOMM_HISTORY_WALLET_LOAD", true)
                }
                startActivity(intent)
            }
        )
        viewModel.errorLiveData.observe(viewLifecycleOwner, Observer {
            handleError(it)
        })
        viewModel.displayLiveData.observe(viewLifecycleOwner, Observer { display ->
            if (display is Display.ProgressBar) {
                // VISIBLE shows the spinner and hides the button while keeping its space; GONE
                // does the reverse; other values change nothing.
                if (display.visibility == View.VISIBLE) {
                    requireView().findViewById<ProgressBar>(
                        R.id.barcodeDetailProgressBar
                    ).show()
                    requireView().findViewById<Button>(R.id.receiptCompleteTransactionButton).invisible()
                } else if (display.visibility == View.GONE) {
                    requireView().findViewById<Button>(R.id.receiptCompleteTransactionButton).show()
                    requireView().findViewById<ProgressBar>(R.id.barcodeDetailProgressBar).hide()

                }
            }
        })
    }

    /**
     * Map Order to OrderData
     * @param order
     */
    private fun mapToOrderData(order: Order): List<OrderData> {
        // Both sections carry the whole order's payment status.
        val mainOrder = OrderData(
            AppConstants.ORDER_TYPE_SALE, paymentStatus = order.paymentStatus
        )
        val refundOrder = OrderData(
            AppConstants.ORDER_TYPE_REFUND, paymentStatus = order.paymentStatus
        )
        val ticketMapper = ConsolidatedTicketMapper(confHelper)
        mainOrder.discount = order.totalOrderDiscount
        mainOrder.subTotal = order.originalTotal
        mainOrder.total = order.total
        val orderItems = mutableListOf<OrderItem>()
        val refundItems = mutableListOf<OrderItem>()
        // Only items named exactly "Refund" go to the refund section.
        order.orderItems?.forEach {
            if (it.name == "Refund") {
                refundItems.add(it)
            } else {
                orderItems.add(it)
            }
        }
        mainOrder.orderItemList.addAll(ticketMapper.getConsolidatedTickets(orderItems))
        refundOrder.orderItemList.addAll(
            ticketMapper.getConsolidatedTickets(
                refundItems, true
            )
        )

        // Negative payments go to refunds; zero and positive amounts stay with the sale.
        order.payments?.forEach {
            if (it.amount < 0) {
                refundOrder.payments.add(it)
            } else {
                mainOrder.payments.add(it)
            }
        }
        // The sale takes its time from the first item and the refund from the last; with no items,
        // both hold the text "null".
        mainOrder.dateTime = order.orderItems?.firstOrNull()?.timePurchased.toString()
        refundOrder.dateTime = order.orderItems?.lastOrNull()?.timePurchased.toString()
        val orderDataList = arrayListOf(mainOrder)
        // For items [A, Refund] and payments [10, -4], a second section is added holding Refund
        // and -4, with the order's refund as its total; otherwise only the sale section is
        // returned.
        if (refundOrder.orderItemList.isNotEmpty()) {
            refundOrder.total = order.refund
            orderDataList.add(refundOrder)
        }
        return orderDataList
    }

}
