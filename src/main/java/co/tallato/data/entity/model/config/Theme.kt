package co.tallato.data.entity.model.config

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The colours of one theme as colour strings such as "#1565C0"; each stays null when absent.
 */
class Theme {
    @Expose
    @SerializedName("primary_text_color")
    var primaryTextColor: String? = null

    @Expose
    @SerializedName("secondary_text_color")
    var secondaryTextColor: String? = null

    @Expose
    @SerializedName("accent_color")
    var accentColor: String? = null

    @Expose
    @SerializedName("background_color")
    var backgroundColor: String? = null
}
