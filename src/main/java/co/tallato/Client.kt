/*
 * Gson model holding one client identifier, read from client_id.
 */
package co.tallato

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Client {

    @Expose
    @SerializedName("client_id")
    var clientId: String? = null

}
