package co.tallato.sdk.model.payment_methods

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A PayPal account through Braintree: a stored one has a token, a new one is sent with the nonce
 * the PayPal flow gave.
 */
@Parcelize
data class BraintreePaypalPaymentMethod(
    @Expose
    @SerializedName("braintree_payment_method_nonce")
    var braintreePaymentMethodNonce: String? = null,
    @Expose
    @SerializedName("token")
    var token: String? = null,
    @Expose
    @SerializedName("default")
    var isDefault: Boolean = false
) : AbstractPaymentMethod() {

    val payPalNonce: String?
        get() = braintreePaymentMethodNonce

    override fun getDefault(): Boolean = isDefault
}
