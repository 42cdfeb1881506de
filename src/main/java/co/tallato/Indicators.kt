package co.tallato

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Status colours of the branding, as colour strings such as "#D32F2F".
 */
class Indicators {
    @Expose()
    @SerializedName("error")
    var error: String? = null
}
