/*
 * Holds a street address read from JSON. Each field is marked @Expose and mapped to its snake_case
 * key, and the class is Parcelable so it can travel in Intents or Bundles.
 */
package co.tallato.domain.model.incomm

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Every field is nullable, so callers must handle missing parts. formattedAddress is kept as its
 * own value rather than built from the other fields.
 */
@Parcelize
data class Address(
        @Expose
        @SerializedName("address1")
        val address1: String?,
        @Expose
        @SerializedName("city")
        val city: String?,
        @Expose
        @SerializedName("county")
        val county: String?,
        @Expose
        @SerializedName("state")
        val state: String?,
        @Expose
        @SerializedName("zip_code")
        val zipCode: String?,
        @Expose
        @SerializedName("country")
        val country: String?,
        @Expose
        @SerializedName("formatted_address")
        val formattedAddress: String?
) : Parcelable
