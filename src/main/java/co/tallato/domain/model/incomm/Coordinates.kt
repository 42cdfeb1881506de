/*
 * Pairs latitude and longitude read from JSON into a Parcelable value that can be passed between
 * Android components.
 */
package co.tallato.domain.model.incomm

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Both values are nullable Doubles, so a missing coordinate can stay null instead of reading as
 * zero.
 */
@Parcelize
data class Coordinates(
        @Expose
        @SerializedName("latitude")
        val latitude: Double?,
        @Expose
        @SerializedName("longitude")
        val longitude: Double?
): Parcelable
