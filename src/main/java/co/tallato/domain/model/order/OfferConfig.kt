/*
 * Gson model of an offer's settings, made Parcelable for passing between Android components;
 * timestamps, status and types stay raw strings.
 */
package co.tallato.domain.model.order

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class OfferConfig (@SerializedName("time_modified") val timeModified : String? = null,
                        @SerializedName("offer_codes") val offerCodes : List<OfferCode?>? = null,
                        @SerializedName("usage_type") val usageType : String? = null,
                        @SerializedName("price_adjustment") val priceAdjustment : PriceAdjustment? = null,
                        @SerializedName("price_adjustments") val priceAdjustments : List<PriceAdjustment>? = null,
                        @SerializedName("time_created") val timeCreated : String? = null,
                        @SerializedName("discount_type") val discountType : String? = null,
                        @SerializedName("uuid") val uuid : String? = null,
                        @SerializedName("status") val status : String? = null) : Parcelable {

}
