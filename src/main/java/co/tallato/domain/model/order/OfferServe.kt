package co.tallato.domain.model.order

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * An offer applied to an order by a promo code.
 */
@Parcelize
data class OfferServe(
    @SerializedName("uuid") val uuid: String? = null,
    @SerializedName("offer_config") val offerConfig: OfferConfig? = null
) : Parcelable
