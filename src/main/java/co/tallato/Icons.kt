/*
 * Gson-mapped set of icon strings keyed by Android screen density bucket, plus a Google Play
 * entry.
 */
package co.tallato

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Icons {
    @Expose()
    @SerializedName("xxxhdpi")
    var xxxhdpi: String? = null

    @Expose()
    @SerializedName("xxhdpi")
    var xxhdpi: String? = null

    @Expose()
    @SerializedName("xhdpi")
    var xhdpi: String? = null

    @Expose()
    @SerializedName("hdpi")
    var hdpi: String? = null

    @Expose()
    @SerializedName("mdpi")
    var mdpi: String? = null

    /**
     * Private, so other Kotlin code can't reach it, yet Gson still fills it by reflection.
     */
    @Expose()
    @SerializedName("google_play")
    private var googlePlay: String? = null


}
