package co.tallato

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * An organization whose products the app also sells. displayLongNameForOd picks long origin and
 * destination names for its products; false when absent.
 */
class ChildOrganization {
    @Expose()
    @SerializedName("uuid")
    var uuid: String? = null

    @Expose()
    @SerializedName("display_name")
    var displayName: String? = null

    @Expose()
    @SerializedName("branding")
    var branding: Branding? = null

    @Expose()
    @SerializedName("display_long_name_for_od")
    var displayLongNameForOd: Boolean = false
}
