package co.tallato.sdk.post_body

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A store filter the rider chose: filterUuid names the filter, filterValue the chosen value's
 * uuid, value its text.
 */
@Parcelize
data class AppliedFilter(
    @Expose
    @SerializedName("filter_uuid")
    var filterUuid: String? = null,
    @Expose
    @SerializedName("filter_value")
    var filterValue: String? = null,
    @Expose
    @SerializedName("value")
    var value: String? = null,
    @Expose
    @SerializedName("type")
    var type: String? = null,
    @Expose
    @SerializedName("name")
    var name: String? = null,
    @Expose
    @SerializedName("uuid")
    var uuid: String? = null,
    @Expose
    @SerializedName("display_name")
    var displayName: String? = null
) : Parcelable
