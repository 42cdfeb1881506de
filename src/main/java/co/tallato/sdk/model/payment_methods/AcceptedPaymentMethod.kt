/*
 * Lists the accepted payment method names as plain strings from all_payment_methods; the list is
 * null when the key is absent.
 */
package co.tallato.sdk.model.payment_methods

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AcceptedPaymentMethod(
    @Expose
    @SerializedName("all_payment_methods")
    var allPaymentMethods: List<String>? = null
) : Parcelable
