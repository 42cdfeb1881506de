/*
 * Gson-mapped Android section of a configuration, grouping icon, notification icon and splash
 * screen image sets with build and library strings and a list of build identifiers; each field
 * reads the JSON key in its SerializedName.
 */
package co.tallato

import co.tallato.sdk.model.config.BuildIdentifier

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class IAndroid {
    @Expose()
    @SerializedName("icons")
    var icons: Icons? = null

    @Expose()
    @SerializedName("notification_icons")
    var notificationIcons: Icons? = null

    @Expose()
    @SerializedName("splash_screens")
    var splashScreens: SplashScreens? = null

    @Expose()
    @SerializedName("gradle_version")
    var gradleVersion: String? = null

    @Expose()
    @SerializedName("hacon_lib_link")
    var haconLibLink: String? = null

    @Expose()
    @SerializedName("hacon_piwik_lib_link")
    var haconPiwikLibLink: String? = null

    @Expose()
    @SerializedName("reverse_domain")
    var reverseDomain: String? = null

    @Expose()
    @SerializedName("identifier")
    var identifier: String? = null

    /**
     * Starts empty, so a payload without this key yields an empty list rather than null.
     */
    @Expose()
    @SerializedName("build_identifiers")
    var buildIdentifiers: MutableList<BuildIdentifier> = ArrayList()
}
