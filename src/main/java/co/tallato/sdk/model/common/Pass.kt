package co.tallato.sdk.model.common

import co.tallato.sdk.model.Subscriptions.InputFields
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A pass of an [OrderItem], as the receipt shows it.
 */
@Parcelize
data class Pass(
    @Expose
    @SerializedName("label_name")
    var labelName: String? = null,
    @Expose
    @SerializedName("filter_attributes")
    var filterAttributes: FilterAttributes? = null,
    @Expose
    @SerializedName("attributes")
    var attributes: List<Attributes>? = null,
    @Expose
    @SerializedName("input_fields")
    var inputFields: InputFields? = null
) : Parcelable {

    /** The value of the first attribute with this key, or null when there is none. */
    fun getAttribute(key: String): String? = attributes?.firstOrNull { it.key == key }?.value
}
