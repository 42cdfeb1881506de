/*
 * Builds the list of payment methods from the organization's configured payment types and hands
 * the rider's pick back to the calling activity. confHelper supplies supportedPaymentTypes, and
 * each recognised type becomes an empty model placed in its configured order. PaymentsAdapter
 * draws the models and calls back here when one is chosen. The fragment then sets RESULT_OK with
 * that choice and finishes its activity.
 */
package co.tallato.payment_methods

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.base.BaseMvvmFragment
import co.tallato.sdk.Helpers.PaymentMethod
import co.tallato.sdk.model.payment_methods.DotPay
import co.tallato.sdk.model.payment_methods.Incomm
import co.tallato.sdk.model.payment_methods.PaymentsOrderName
import co.tallato.sdk.post_body.PayNearMe

/**
 * The methods the organization accepts that hold no stored data (DotPay, PayNearMe, InComm); the
 * chosen one goes back to the cart under selected_card.
 */
class PaymentsFragment : BaseMvvmFragment(), PaymentsAdapter.Callback {

    override fun onInject() = CustomerMobileApp.component.inject(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_payments, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Unrecognised types map to null and mapNotNull drops them. sortedBy is stable, so equal
        // orders keep the configuration's sequence. Example: dotpay with order 2 and incomm with
        // order 1 gives Incomm, then DotPay.
        val methods = confHelper.supportedPaymentTypes.orEmpty().sortedBy { it.order }.mapNotNull {
            when (it.type) {
                PaymentsOrderName.dotpay.name -> DotPay()
                PaymentsOrderName.paynearme.name -> PayNearMe()
                PaymentsOrderName.incomm.name -> Incomm()
                else -> null
            }
        }
        view.findViewById<RecyclerView>(R.id.recyclerViewPayments).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = PaymentsAdapter(confHelper, this@PaymentsFragment).also { it.items = methods }
        }
    }

    override fun onSelectPaymentMethods(selectedPaymentMethods: List<PaymentMethod>) {
        // A fragment no longer attached has no activity, and the pick is then ignored.
        val activity = activity ?: return
        // Only the last selected method is returned, in a one-item list; an empty selection
        // returns an empty list. Each selected method must be Parcelable for the cast to succeed.
        activity.setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra("selected_card",
            ArrayList(selectedPaymentMethods.takeLast(1).map { it as Parcelable })))
        activity.finish()
    }
}
