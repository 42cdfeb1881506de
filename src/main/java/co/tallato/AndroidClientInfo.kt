package co.tallato

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Gson model of the Android client info; packageName stays null when absent.
 */
class AndroidClientInfo {

    @Expose
    @SerializedName("package_name")
    var packageName: String? = null

}
