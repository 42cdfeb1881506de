/*
 * Holds the fields of a payment request body, which Gson maps to the JSON names given in each
 * SerializedName annotation; the class is Parcelable so Android components can pass it between
 * each other.
 */
package co.tallato.sdk.post_body

import android.os.Parcelable
import co.tallato.sdk.model.common.Google3DSPaylaod
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the parcel read and write code from the primary constructor's properties
 * only, so any new field must go there to survive parceling. Amount defaults to zero and every
 * other field to null.
 */
@Parcelize
data class Payment (
    @Expose
    @SerializedName("card_uuid")
    var cardUuid : String? = null,
    @Expose
    @SerializedName("amount")
    var amount : Int = 0,
    @Expose
    @SerializedName("cvv2")
    var cvv : String? = null,
    @Expose
    @SerializedName("braintree_payment_method_nonce")
    var payPalNonce : String? = null,
    @Expose
    @SerializedName("braintree_paypal_payment_method_token")
    var payPalToken : String? = null,
    @Expose
    @SerializedName("ideal")
    var ideal : Ideal? = null,
    @Expose
    @SerializedName("google_3ds_payload")
    var google3DSPaylaod: Google3DSPaylaod? = null,
    @Expose
    @SerializedName("wallet_uuid")
    var walletUuid: String? = null
) : Parcelable
