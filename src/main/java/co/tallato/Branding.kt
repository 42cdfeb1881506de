/*
 * Gson model grouping the branding settings: indicator, logo image and theme objects, each null
 * when its JSON key is absent.
 */
package co.tallato

import co.tallato.data.entity.model.config.Themes

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Branding {

    @Expose
    @SerializedName("indicators")
    var indicators: Indicators? = null

    @Expose
    @SerializedName("logo_images")
    var logoImages: LogoImages? = null

    @Expose
    @SerializedName("themes")
    var themes: Themes? = null

}
