/*
 * Describes one location entry with its id, merchant, hours, phones, distance, Address and
 * Coordinates. Gson reads it from JSON, and it is Parcelable for passing between screens.
 */
package co.tallato.domain.model.incomm

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Kotlin types id and merchant as non-null, while every other field may be null. hours defaults to
 * null when the constructor omits it.
 */
@Parcelize
data class Incomm (
     @Expose
     @SerializedName("id")
     val id: String,
     @Expose
     @SerializedName("hours")
     val hours: List<String>? = null,
     @Expose
     @SerializedName("phones")
     val phones: List<String>?,
     @Expose
     @SerializedName("merchant")
     val merchant: Merchant,
     @Expose
     @SerializedName("distance")
     val distance: Double?,
     @Expose
     @SerializedName("address")
     val address: Address?,
     @Expose
     @SerializedName("coordinates")
     val coordinates: Coordinates?
): Parcelable
