/*
 * Drives a payment-methods screen through its View: it loads the organization's methods, deletes
 * one on request, and reports failures. Each load or delete first turns loading on, then
 * subscribes to an injected use case. Every subscription goes into one CompositeSubscription, so
 * detach drops all pending work at once. A successful delete starts a fresh load with the same
 * cardsOnly choice, so the view receives the new list rather than a removed item.
 */
package co.tallato.payment_methods

import co.tallato.CustomerMobileApp
import co.tallato.domain.interactor.payments.DeletePaymentMethodUseCase
import co.tallato.domain.interactor.payments.GetPaymentMethodsUseCase
import co.tallato.domain.interactor.payments.GetPaymentMethodsUseCaseValue
import co.tallato.helpers.ConfHelper
import co.tallato.sdk.Helpers.PaymentMethod
import rx.subscriptions.CompositeSubscription
import timber.log.Timber
import javax.inject.Inject

class PaymentMethodsPresenter(private val view: View) {

    interface View {
        fun showLoading(show: Boolean)
        fun showPaymentMethods(paymentMethods: List<PaymentMethod>)
        fun showError()
    }

    @Inject
    lateinit var getPaymentMethodsUseCase: GetPaymentMethodsUseCase

    @Inject
    lateinit var deletePaymentMethodUseCase: DeletePaymentMethodUseCase

    @Inject
    lateinit var confHelper: ConfHelper

    /**
     * clear() unsubscribes and empties the composite but leaves it usable, so the presenter can
     * still subscribe after detach.
     */
    private val subs = CompositeSubscription()

    init {
        // Injection runs here in the constructor, so the use cases and confHelper are set before
        // any method of the presenter runs.
        CustomerMobileApp.component.inject(this)
    }

    /**
     * Cards, then wallets and PayPal accounts unless cardsOnly, in the comparator's order.
     */
    fun loadPaymentMethods(cardsOnly: Boolean) {
        view.showLoading(true)
        subs.add(getPaymentMethodsUseCase.getObservable(GetPaymentMethodsUseCaseValue(confHelper.organizationUuid))
            .subscribe({
                // Cards come first, and a null section counts as empty. For example, 2 cards, 1
                // wallet and 1 PayPal account give 4 items before sorting, or 2 when cardsOnly is
                // set.
                val list = ArrayList<PaymentMethod>(it.cards.orEmpty())
                if (!cardsOnly) list.addAll(it.storedWallets?.wallets.orEmpty())
                if (!cardsOnly) list.addAll(it.paypalList.orEmpty())
                // Loading is hidden before the list is handed over, so the view never shows both
                // at once.
                view.showLoading(false)
                view.showPaymentMethods(list.sortedWith(PaymentMethodOrderComparator(false)))
            }, { onError(it) }))
    }

    fun deletePaymentMethod(paymentUUID: String, cardsOnly: Boolean) {
        view.showLoading(true)
        subs.add(deletePaymentMethodUseCase.getObservable(DeletePaymentMethodUseCase.DeletePaymentMethodUseCaseValue(paymentUUID))
            .subscribe({
                // A reply that carries errors but no exception goes through onError(null), which
                // shows the error without logging anything.
                if (it.errors.isNullOrEmpty()) loadPaymentMethods(cardsOnly) else onError(null)
            }, { onError(it) }))
    }

    private fun onError(throwable: Throwable?) {
        // Only a real throwable is logged; in both cases the view hears loading off, then
        // showError.
        throwable?.let { Timber.e(it) }
        view.showLoading(false)
        view.showError()
    }

    /**
     * Once cleared, results that arrive later are dropped because their subscriptions are gone.
     */
    fun detach() = subs.clear()
}
