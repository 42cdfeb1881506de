package co.tallato.domain.model.authentication

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * One field of a server-driven form; a field with children (child) groups them in one row.
 */
@Parcelize
data class Formly(
    @SerializedName("key") val key: String,
    @SerializedName("type") val type: String,
    @SerializedName("templateOptions") val templateOptions: TemplateOptions,
    @SerializedName("defaultValue") val isDefaultValue: Boolean = false,
    @SerializedName("data") val data: OptionsData,
    @JvmField @SerializedName("child") val child: List<Formly> = ArrayList()
) : Parcelable {

    /**
     * The choices of a select field.
     */
    @Parcelize
    data class OptionsData(@SerializedName("allOptions") val allOptions: List<SelectOption>) : Parcelable
}
