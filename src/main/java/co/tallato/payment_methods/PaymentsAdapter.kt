package co.tallato.payment_methods

import co.tallato.helpers.ConfHelper
import co.tallato.sdk.Helpers.PaymentMethod

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter

/**
 * The list of payment methods, each kind drawn by its own delegate. A tap on a row hands the
 * chosen methods to the callback.
 */
class PaymentsAdapter(confHelper: ConfHelper, callback: Callback) : ListDelegationAdapter<List<PaymentMethod>>() {

    interface Callback {
        fun onSelectPaymentMethods(selectedPaymentMethods: List<PaymentMethod>)
    }

    init {
        delegatesManager
            .addDelegate(DotPayAdapterDelegate(confHelper, callback))
            .addDelegate(PayNearMeAdapterDelegate(confHelper, callback))
            .addDelegate(IncommDelegate(confHelper, callback))
    }
}
