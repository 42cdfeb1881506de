package co.tallato.sdk.model.common

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * An address of a [User]; type tells its use, for example "Shipping".
 */
@Parcelize
data class Address(
    @Expose
    @SerializedName("type")
    var type: String? = null,
    @Expose
    @SerializedName("uuid")
    var uuid: String? = null,
    @Expose
    @SerializedName("address_line1")
    var addressLine1: String? = null,
    @Expose
    @SerializedName("address_line2")
    var addressLine2: String? = null,
    @Expose
    @SerializedName("postal_code")
    var postalCode: String? = null,
    @Expose
    @SerializedName("city")
    var city: String? = null,
    @Expose
    @SerializedName("state")
    var state: String? = null,
    @Expose
    @SerializedName("country")
    var country: String? = null
) : Parcelable
