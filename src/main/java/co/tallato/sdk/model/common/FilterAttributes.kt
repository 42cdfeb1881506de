/*
 * Carries the itinerary of a Pass's filter_attributes; it is null when the answer leaves it out.
 */
package co.tallato.sdk.model.common

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FilterAttributes(
    @Expose
    @SerializedName("itinerary")
    var itinerary: Itinerary? = null
) : Parcelable
