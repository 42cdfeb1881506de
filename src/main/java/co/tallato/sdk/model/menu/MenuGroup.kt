package co.tallato.sdk.model.menu

import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

/**
 * A titled group of menu rows. header and footer are empty when absent.
 */
@Parcelize
data class MenuGroup(
    @Expose
    @SerializedName("header")
    var header: String = "",

    @Expose
    @SerializedName("footer")
    var footer: String = "",

    @Expose
    @SerializedName("menu_items")
    var menuItems: List<MenuItem> = ArrayList()
) : Parcelable
