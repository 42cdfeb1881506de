/*
 * Root Gson model of the app configuration, grouping clients, domain and organization sections;
 * CustomerMobileApp caches it.
 */
package co.tallato

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Conf {

    @Expose
    @SerializedName("clients")
    var clients: Clients? = null

    @Expose
    @SerializedName("domain")
    var domain: Domain? = null

    @Expose
    @SerializedName("organization")
    var organization: Organization? = null

}
