/*
 * Backs the add-payment-methods screen with LiveData: a lazily loaded list of supported payment
 * types from config, a PayPal client token, and the outcome of registering a PayPal nonce. The UI
 * is expected to call getPayPalTokenLiveData to fetch a token, read it from getPayPalClientToken,
 * then pass the resulting nonce to sendPayPalNonceToServer and watch getSentNonceToServerResult.
 * All Rx subscriptions share one CompositeSubscription that is cleared when the ViewModel is
 * cleared.
 */
package co.tallato.addPaymentMethods

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import co.tallato.domain.interactor.payments.AddPayPalAccountUseCase
import co.tallato.domain.interactor.payments.AddPayPalAccountUseCaseValue
import co.tallato.domain.interactor.payments.AddPaymentMethodV2UseCase
import co.tallato.domain.interactor.product.GetPayPalTokenRequestValue
import co.tallato.domain.interactor.product.order.paypal.GetPayPalTokenUseCase
import co.tallato.helpers.ConfHelper
import co.tallato.sdk.model.config.SupportedPaymentType
import co.tallato.sdk.model.payment_methods.BraintreePaypalPaymentMethod
import co.tallato.sdk.post_body.PostPaymentMethod

import com.google.gson.JsonObject

import javax.inject.Inject

import rx.functions.Action1
import rx.subscriptions.CompositeSubscription

import timber.log.Timber

class AddPaymentMethodsViewModel @Inject constructor(private val confHelper: ConfHelper,
                                                     private val payPalTokenUseCase: GetPayPalTokenUseCase,
                                                     private val addPayPalAccountUseCase: AddPayPalAccountUseCase,
                                                     private val addPaymentMethodV2UseCase: AddPaymentMethodV2UseCase) : ViewModel() {

    /**
     * Read from config only on first access, so later config changes are not reflected in this
     * LiveData.
     */
    private val supportedPaymentTypes: MutableLiveData<List<SupportedPaymentType>> by lazy {
        MutableLiveData<List<SupportedPaymentType>>().apply {
            value = confHelper.supportedPaymentTypes
        }
    }

    private var payPalToken = MutableLiveData<String>()
    private var sentNounceToServer = MutableLiveData<Boolean>()

    /**
     * Pushes the token into payPalToken on success. A failure is only logged, so payPalToken keeps
     * its previous value or stays unset.
     */
    fun getPayPalTokenLiveData() {
        MutableLiveData<String>().also {
            subs.add(payPalTokenUseCase.getObservable(GetPayPalTokenRequestValue()).subscribe({
                payPalToken.value = it
            }, {
                Timber.e(it)
            }))
        }
    }

    fun getSupportedPaymentMethods(): MutableLiveData<List<SupportedPaymentType>> = supportedPaymentTypes

    fun getPayPalClientToken() = payPalToken

    fun getSentNonceToServerResult() = sentNounceToServer

    private val subs = CompositeSubscription()

    /**
     * The config flag picks the request shape: the V2 path wraps the nonce in a PostPaymentMethod
     * with no card, and the legacy path sends a bare JSON object. Either way sentNounceToServer
     * gets true on success or false on error.
     */
    fun sendPayPalNonceToServer(nonce: String) {
        if (confHelper.isV2PaymentMethodsEnabled()) {
            val postPaymentMethod = PostPaymentMethod(
                isPrimary = false,
                wasAdded = false,
                waitForMerchant = false,
                card = null,
                paymentMethodData = BraintreePaypalPaymentMethod(
                    braintreePaymentMethodNonce = nonce
                )
            )
            val addPayPalToWalletValue = AddPaymentMethodV2UseCase.AddPaymentMethodUseCaseValue(postPaymentMethod)
            // In RxJava 1, toSingle errors unless the observable emits exactly one item, so an
            // empty or multi-item response also ends up as false.
            subs.add(addPaymentMethodV2UseCase.getObservable(
                addPayPalToWalletValue
            ).toSingle().subscribe({
                sentNounceToServer.value = true
            }, object : Action1<Throwable> {
                override fun call(throwable: Throwable) {
                    Timber.e(throwable)
                    sentNounceToServer.value = false
                }
            }))
        } else {
            val addPayPalTokenValue = JsonObject()
                .also {
                    it.addProperty("braintree_payment_method_nonce", nonce)
                }.let {
                    AddPayPalAccountUseCaseValue(it)
                }
            subs.add(addPayPalAccountUseCase.getObservable(addPayPalTokenValue).toSingle().subscribe({
                sentNounceToServer.value = true
            }, object : Action1<Throwable> {
                override fun call(throwable: Throwable) {
                    Timber.e(throwable)
                    sentNounceToServer.value = false
                }
            }))
        }
    }


    /**
     * Clearing unsubscribes pending requests, so their callbacks no longer write to the LiveData
     * after the ViewModel is gone.
     */
    override fun onCleared() {
        super.onCleared()
        subs.clear()
    }
}
