/*
 * Pairs an origin Stop and a destination Stop, whose names are keyed by language code; either one
 * may be null.
 */
package co.tallato.sdk.model.common

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Itinerary(
    @Expose
    @SerializedName("origin")
    var origin: Stop? = null,
    @Expose
    @SerializedName("destination")
    var destination: Stop? = null
) : Parcelable
