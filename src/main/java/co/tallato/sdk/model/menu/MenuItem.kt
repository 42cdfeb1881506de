package co.tallato.sdk.model.menu

import android.os.Parcelable

import co.tallato.sdk.model.common.Action

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

/**
 * One menu row; ActionUtil routes its action. selectedImage names the icon drawable.
 */
@Parcelize
data class MenuItem(
    @Expose
    @SerializedName("title")
    var title: String? = null,

    @Expose
    @SerializedName("subtitle")
    var subtitle: String? = null,

    @Expose
    @SerializedName("selected_image")
    var selectedImage: String? = null,

    @Expose
    @SerializedName("action")
    var action: Action? = null
) : Parcelable
