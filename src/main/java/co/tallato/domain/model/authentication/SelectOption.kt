package co.tallato.domain.model.authentication

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * One choice of a select field; items are the choices of the dependent child select.
 */
@Parcelize
data class SelectOption(
    @SerializedName("id") val id: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("items") val items: List<SelectOption> = ArrayList()
) : Parcelable
