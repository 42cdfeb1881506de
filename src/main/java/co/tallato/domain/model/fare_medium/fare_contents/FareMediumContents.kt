/*
 * Holds the contents of a fare medium: a stored value, a list of fares and a transfer time. Gson
 * fills it from JSON, and it is Parcelable so it can be passed between Android components.
 */
package co.tallato.domain.model.fare_medium.fare_contents

import android.os.Parcelable
import co.tallato.domain.model.fare_medium.fares.Fare
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * The properties are mutable vars; fares becomes an empty list when the constructor is called
 * without it.
 */
@Parcelize
data class FareMediumContents(
    @SerializedName("stored_value")
    var storedValue: String?,
    @SerializedName("fares")
    var fares: List<Fare> = ArrayList(),
    @SerializedName("transfer_time")
    var transferTime: String?
) : Parcelable
