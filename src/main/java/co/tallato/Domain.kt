/*
 * Gson model of the domain section: a type plus the accounts and Overture base URLs, all nullable
 * strings.
 */
package co.tallato

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Domain {

    @Expose
    @SerializedName("type")
    var type: String? = null

    @Expose
    @SerializedName("accounts_url")
    var accountsUrl: String? = null

    @Expose
    @SerializedName("overture_url")
    var overtureUrl: String? = null

}
