package co.tallato.sdk.post_body

import android.os.Parcelable
import co.tallato.sdk.Helpers.PaymentMethod
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Offered when the organization accepts it; in an order's payment it names the rider's bank.
 */
@Parcelize
class Ideal(
    @SerializedName("issuer_id")
    var issuerId: String? = null
) : PaymentMethod, Parcelable
