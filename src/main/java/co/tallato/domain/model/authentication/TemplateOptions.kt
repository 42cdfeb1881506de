package co.tallato.domain.model.authentication

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Display and validation settings of a Formly field; any of them may be absent.
 */
@Parcelize
data class TemplateOptions(
    @SerializedName("label") val label: String? = null,
    @SerializedName("placeholder") val placeholder: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("required") val required: Boolean? = null,
    @SerializedName("minlength") val minlength: Int? = null,
    @SerializedName("maxlength") val maxlength: Int? = null,
    @SerializedName("pattern") val pattern: String? = null,
    @SerializedName("mask") val mask: String? = null,
    @SerializedName("unCheckedFieldMessage") val unCheckedFieldMessage: String? = null,
    @get:JvmName("getmType") @SerializedName("mType") val mType: String? = null
) : Parcelable
