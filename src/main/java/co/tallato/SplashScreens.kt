/*
 * Gson-mapped splash screen image strings, one per Android density bucket from mdpi to xxxhdpi;
 * unlike Icons it has no Google Play entry.
 */
package co.tallato

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SplashScreens {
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


}
