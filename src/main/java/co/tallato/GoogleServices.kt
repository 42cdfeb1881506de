/*
 * Gson model whose client JSON array becomes a list of GoogleServicesClient entries, null when
 * absent.
 */
package co.tallato

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class GoogleServices {

    @Expose
    @SerializedName("client")
    var clients: ArrayList<GoogleServicesClient>? = null

}
