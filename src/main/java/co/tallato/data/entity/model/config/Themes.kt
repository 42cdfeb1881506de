package co.tallato.data.entity.model.config

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Gson model of the branding's themes block: one colour set per area of the screens.
 */
class Themes {
    @Expose
    @SerializedName("header")
    var header: Theme? = null

    @Expose
    @SerializedName("background")
    var background: Theme? = null

    @Expose
    @SerializedName("collection")
    var collection: Theme? = null

    @Expose
    @SerializedName("data")
    var data: Theme? = null

    @Expose
    @SerializedName("accent")
    var accent: Theme? = null
}
