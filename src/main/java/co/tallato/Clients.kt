/*
 * Gson model wrapping the customer_mobile section of the clients object.
 */
package co.tallato

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Clients {

    @Expose
    @SerializedName("customer_mobile")
    var customerMobile: CustomerMobile? = null

}
