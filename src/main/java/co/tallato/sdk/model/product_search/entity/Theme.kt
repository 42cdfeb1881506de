package co.tallato.sdk.model.product_search.entity

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A product's colours; the background colour may sit on the theme itself or in its properties.
 */
@Parcelize
data class Theme(
    @Expose
    @SerializedName("background_color")
    var backgroundColor: String? = null,
    @Expose
    @SerializedName("properties")
    var properties: ThemeProperties? = null
) : Parcelable
