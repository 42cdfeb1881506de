/*
 * Describes a merchant that Gson parses and that Android components can pass as a Parcelable; id
 * and name are non-null, while either image URL may be null.
 */
package co.tallato.domain.model.incomm

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Merchant(

    @Expose
    @SerializedName("id") val id: String,

    @Expose
    @SerializedName("name") val name: String,

    @Expose
    @SerializedName("logo_url") val logoUrl: String?,

    @Expose
    @SerializedName("icon_url") val iconUrl: String?
) : Parcelable
