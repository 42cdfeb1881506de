package co.tallato.sdk.model.Subscriptions

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * The values a rider types for a product that asks for them (parking passes).
 */
@Parcelize
data class InputFields(
    @Expose
    @SerializedName("license_plate_number")
    var licensePlateNumber: String? = null,
    @Expose
    @SerializedName("spot_number")
    var spotNumber: String? = null
) : Parcelable
