/*
 * Turns the card form fields into a PostCard and submits it through one of two paths picked by a
 * config flag. The V2 path hands the request to AddPaymentMethodV2UseCase and returns its
 * LiveData. The legacy path calls BMNetwork directly and translates its callback events into
 * Loading, Success or Failure values on a MediatorLiveData.
 */
package co.tallato.add_payment_card

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel

import co.tallato.domain.interactor.payments.AddPaymentMethodV2UseCase
import co.tallato.domain.model.common.Result
import co.tallato.helpers.ConfHelper
import co.tallato.sdk.model.common.BMError
import co.tallato.sdk.model.payment_methods.BraintreePaypalPaymentMethod
import co.tallato.sdk.model.payment_methods.PaymentMethods
import co.tallato.sdk.network_impl.BMNetwork
import co.tallato.sdk.network_impl.BaseNetworkRequestCallback
import co.tallato.sdk.post_body.PostCard
import co.tallato.sdk.post_body.PostPaymentMethod

import javax.inject.Inject

class AddPaymentCardViewModel @Inject constructor(
    private val confHelper: ConfHelper,
    private val addPaymentMethodV2UseCase: AddPaymentMethodV2UseCase,
    private val bmNetwork: BMNetwork
) : ViewModel() {

    fun addCard(
        cardNumber: String, cardMonth: String,
        cardYear: String, cardCvv: String, cardZipCode: String, cardAddress: String,
        cardLabel: String, cardFirstName: String, cardLastName: String, cardCity: String,
        countryCode: String?, state: String, cardEmail: String
    ): LiveData<Result<PaymentMethods>>? {
        val card = PostCard()
        card.nickname = cardLabel
        card.cardNumber = cardNumber
        card.expirationMonth = cardMonth
        card.expirationYear = cardYear
        card.cvv = cardCvv
        card.billingPostalCode = cardZipCode
        card.billingAddress = cardAddress
        card.firstName = cardFirstName
        card.billingCountry = countryCode
        card.lastName = cardLastName
        card.billingCity = cardCity
        card.billingTerritory = state
        card.billingEmail = cardEmail
        // Built by joining the two names with one space, e.g. "Ann" and "Lee" give "Ann Lee". An
        // empty first name leaves a leading space.
        card.billingFullName = "$cardFirstName $cardLastName"
        if (confHelper.isV2PaymentMethodsEnabled()) {
            val postPaymentMethod = PostPaymentMethod(
                isPrimary = false,
                wasAdded = false,
                waitForMerchant = false,
                card = card,
                paymentMethodData = BraintreePaypalPaymentMethod(
                    braintreePaymentMethodNonce = ""
                )
            )
            val addPaymentWalletValue =
                AddPaymentMethodV2UseCase.AddPaymentMethodUseCaseValue(postPaymentMethod)
            return addPaymentMethodV2UseCase.getLiveData(
                addPaymentWalletValue
            )
        } else {
            // postValue may be called from any thread, but values posted before the main thread
            // runs are coalesced. A fast response can therefore replace Loading before observers
            // see it.
            val result = MediatorLiveData<Result<PaymentMethods>>()
            result.postValue(Result.Loading(null))
            bmNetwork.postPaymentMethod(card,
                object : BaseNetworkRequestCallback {
                    override fun onNetworkRequestSuccessWithResponse(card: Any) {
                        // Success reports an empty PaymentMethods object. The response payload
                        // passed in is not used.
                        result.postValue(Result.Success(PaymentMethods()))
                    }

                    // This callback and onNetworkRequestSuccessfullyCompleted post nothing. If
                    // only these fire, the LiveData stays at Loading.
                    override fun <T : Any?> onNetworkRequestSuccessWithResponse(listOf: ArrayList<T>) {}

                    // Converts the SDK error into the domain BMError, keeping its code and
                    // message, and wraps it as a single-item failure list.
                    override fun onNetworkRequestSuccessWithError(error: BMError) {
                        result.postValue(
                            Result.Failure(
                                arrayListOf(
                                    co.tallato.domain.model.common.BMError(
                                        error.code, error.message
                                    )
                                )
                            )
                        )
                    }

                    override fun onNetworkRequestSuccessfullyCompleted() {}

                    // Unexpected errors carry code 0 and an empty message, so observers get no
                    // server detail.
                    override fun onNetworkRequestSuccessWithUnexpectedError() {
                        result.postValue(
                            Result.Failure(
                                arrayListOf(
                                    co.tallato.domain.model.common.BMError(0, "")
                                )
                            )
                        )
                    }

                    // Device-time errors are reported with the fixed code 122 and an empty
                    // message, which lets observers tell them apart from other failures.
                    override fun onNetworkRequestSuccessWithDeviceTimeError() {
                        result.postValue(
                            Result.Failure(
                                arrayListOf(
                                    co.tallato.domain.model.common.BMError(
                                        122, ""
                                    )
                                )
                            )
                        )
                    }
                })
            return result
        }
    }
}
