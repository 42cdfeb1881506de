package co.tallato.sdk.model.more_info

import co.tallato.sdk.model.menu.MenuGroup

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The more-information menu; Menu.Presenter picks the signed-in, then signed-out, then generic
 * groups.
 */
data class MoreInfoList(
    @Expose
    @SerializedName("menu_groups")
    var menuGroups: List<MenuGroup>? = null,

    @Expose
    @SerializedName("signed_in_menu_groups")
    var signedInMenuGroups: List<MenuGroup>? = null,

    @Expose
    @SerializedName("signed_out_menu_groups")
    var signedOutMenuGroups: List<MenuGroup>? = null
)
