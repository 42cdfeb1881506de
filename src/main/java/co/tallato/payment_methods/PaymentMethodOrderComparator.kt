/*
 * Orders payment methods for display: methods flagged as default come first, and the rest follow
 * the position ConfHelper holds for each method kind. The kind is found by matching the runtime
 * class's simple name to PaymentsClassName, which then maps to a PaymentsOrderName key. ConfHelper
 * is injected from the app component in init, so it is set before any compare runs.
 */
package co.tallato.payment_methods

import co.tallato.CustomerMobileApp
import co.tallato.helpers.ConfHelper
import co.tallato.sdk.Helpers.PaymentMethod
import co.tallato.sdk.model.payment_methods.AbstractPaymentMethod
import co.tallato.sdk.model.payment_methods.PaymentsOrderName

import java.util.Comparator

import javax.inject.Inject

class PaymentMethodOrderComparator(private val googlePayReady: Boolean) : Comparator<PaymentMethod> {

    @Inject
    lateinit var confHelper: ConfHelper

    init {
        CustomerMobileApp.component.inject(this)
    }

    /**
     * Example: a default Wallet against a non-default Card returns -1 whatever their orders. Two
     * non-default methods with orders 2 and 5 give a negative result, so order 2 sorts first.
     */
    override fun compare(o1: PaymentMethod?, o2: PaymentMethod?): Int {
        val defaultPaymentMethodO1 = isDefaultPaymentMethod(o1)
        val defaultPaymentMethodO2 = isDefaultPaymentMethod(o2)

        val orderO1 = getOrderOf(o1)
        val orderO2 = getOrderOf(o2)

        // A default method comes before a non-default one. Otherwise the configured order decides.
        if (defaultPaymentMethodO1 != defaultPaymentMethodO2) return if (defaultPaymentMethodO1) -1 else 1

        return orderO1.compareTo(orderO2)
    }

    private fun isDefaultPaymentMethod(paymentMethod: PaymentMethod?): Boolean {
        return (paymentMethod as? AbstractPaymentMethod)?.getDefault() ?: false
    }

    private fun getOrderOf(paymentMethod: PaymentMethod?): Int {
        return if (paymentMethod != null) {
            val paymentsName = paymentMethod::class.java.simpleName
            // valueOf needs an exact constant name and throws IllegalArgumentException otherwise.
            // Null and a GooglePay that is not ready both get 1000, which places them after any
            // configured order below that.
            val paymentsClass = PaymentsClassName.valueOf(paymentsName)

            when (paymentsClass) {
                PaymentsClassName.Card -> confHelper.getOrderOf(PaymentsOrderName.card)
                PaymentsClassName.BraintreePaypalPaymentMethod -> confHelper.getOrderOf(PaymentsOrderName.paypal)
                PaymentsClassName.GooglePay -> {
                    if (googlePayReady) confHelper.getOrderOf(PaymentsOrderName.googlepay)
                    else 1000
                }
                PaymentsClassName.DotPay -> confHelper.getOrderOf(PaymentsOrderName.dotpay)
                PaymentsClassName.Ideal -> confHelper.getOrderOf(PaymentsOrderName.ideal)
                PaymentsClassName.PayNearMe -> confHelper.getOrderOf(PaymentsOrderName.paynearme)
                PaymentsClassName.Wallet -> confHelper.getOrderOf(PaymentsOrderName.wallet)
                PaymentsClassName.Incomm -> confHelper.getOrderOf(PaymentsOrderName.incomm)
            }
        } else 1000
    }
}
