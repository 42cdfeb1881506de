/*
 * Gson-mapped group of logo strings, one per logo variant named by its JSON key; any key missing
 * from the payload leaves its field null.
 */
package co.tallato

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LogoImages {
    @Expose()
    @SerializedName("fare_medium_logo")
    var fareMediumLogo: String? = null

    @Expose()
    @SerializedName("logo_square")
    var logoSquare: String? = null

    @Expose()
    @SerializedName("logo_wide")
    var logoWide: String? = null

    @Expose()
    @SerializedName("logo_monochrome_mask")
    var logoMonochromeMask: String? = null


}
