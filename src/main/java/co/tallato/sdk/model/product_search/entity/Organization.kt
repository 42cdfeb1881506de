/*
 * Holds the legacy_uuid of the organization an EntityResult names; it is null when the key is
 * absent.
 */
package co.tallato.sdk.model.product_search.entity

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Organization(
    @Expose
    @SerializedName("legacy_uuid")
    var legacyUuid: String? = null
) : Parcelable
