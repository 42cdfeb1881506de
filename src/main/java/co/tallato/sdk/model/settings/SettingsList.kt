package co.tallato.sdk.model.settings

import co.tallato.sdk.model.menu.MenuGroup

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The settings menu, one set of groups for a signed-in user and one for a signed-out one.
 */
data class SettingsList(
    @Expose
    @SerializedName("signed_in_menu_groups")
    var signedInMenuGroups: List<MenuGroup> = ArrayList(),

    @Expose
    @SerializedName("signed_out_menu_groups")
    var signedOutMenuGroups: List<MenuGroup> = ArrayList()
)
