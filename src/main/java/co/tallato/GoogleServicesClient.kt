/*
 * Gson model wrapping one client's ClientInfo from the client_info key.
 */
package co.tallato

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GoogleServicesClient {

    @Expose
    @SerializedName("client_info")
    var clientInfo: ClientInfo? = null

}
