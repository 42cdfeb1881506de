/*
 * Carries the Google Pay token under google_3ds_payload. It implements PaymentMethod directly
 * rather than AbstractPaymentMethod, so it has no default flag.
 */
package co.tallato.sdk.model.payment_methods

import co.tallato.sdk.Helpers.PaymentMethod
import co.tallato.sdk.model.common.Google3DSPaylaod
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class GooglePay(
    @Expose
    @SerializedName("google_3ds_payload")
    var google3DSPaylaod: Google3DSPaylaod? = null
) : PaymentMethod, Parcelable
