package co.tallato.sdk.model.navigationitems

import co.tallato.sdk.model.menu.MenuItem

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The navigation drawer entries, read from navigation_<locale>.json.
 */
data class NavigationItems(
    @Expose
    @SerializedName("navigation_items")
    var navigationItems: List<MenuItem> = ArrayList()
)
