/*
 * Describes one fare-capping pot sent by the server; every field is nullable and defaults to null,
 * so a response may omit any key.
 */
package co.tallato.domain.model.init_fare_capping

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Because every parameter has a default, Kotlin also emits a no-argument constructor, which Gson
 * can call so that keys missing from the JSON stay null.
 */
@Parcelize
data class InitFareCapping(
    @SerializedName("pot_id") val potId: Int? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("valid_from") val validFrom: String? = null,
    @SerializedName("valid_to") val validTo: String? = null,
    @SerializedName("amount") val amount: Int? = null,
    @SerializedName("current_value") val currentValue: Int? = null,
    @SerializedName("missing_value") val missingValue: Int? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("percentage_value") val percentageValue: Float? = null
) : Parcelable
