package co.tallato.domain.model.fare_medium.fares

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A product held on a fare medium. expiration stays the server's date string.
 */
@Parcelize
data class Fare(
    @SerializedName("uuid") val uuid: String? = null,
    @SerializedName("fare_medium_uuid") val fareMediumUuid: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("short_description") val shortDescription: String? = null,
    @SerializedName("org_id") val orgId: String? = null,
    @SerializedName("is_active") val isActive: Boolean = false,
    @SerializedName("expiration") val expiration: String? = null
) : Parcelable
