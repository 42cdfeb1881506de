/*
 * Parcelable promo code text, read from the JSON key "text"; it may be null.
 */
package co.tallato.domain.model.order

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class OfferCode(@SerializedName("text") val text: String? = null) : Parcelable
