package co.tallato.sdk.model.payment_methods

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * The rider's stored payment methods.
 */
@Parcelize
data class PaymentMethods(
    @Expose
    @SerializedName("cards")
    var cards: List<Card>? = null,
    @Expose
    @SerializedName("stored_wallets")
    var storedWallets: StoredWallets? = null,
    @Expose
    @SerializedName("braintree_paypal_payment_methods")
    var paypalList: List<BraintreePaypalPaymentMethod>? = null
) : Parcelable
