/*
 * Gson model of the customer mobile client settings: identity, URL schemes, feature switches,
 * Android and client sub-objects, and sign-in options.
 */
package co.tallato

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CustomerMobile {

    @Expose
    @SerializedName("identifier")
    var identifier: String? = null

    @Expose
    @SerializedName("display_name")
    var displayName: String? = null

    @Expose
    @SerializedName("reverse_domain")
    var reverseDomain: String? = null

    /**
     * Starts as an empty list, so an absent key gives an empty list rather than null.
     */
    @Expose
    @SerializedName("schemes")
    var schemes: List<String> = ArrayList()

    /**
     * Read from remote_notification_enabled and false when the key is missing.
     */
    @Expose
    @SerializedName("remote_notification_enabled")
    var notificationEnabled: Boolean = false

    /**
     * Nullable, unlike notificationEnabled, so an absent key stays distinguishable from false.
     */
    @Expose
    @SerializedName("location_enabled")
    var locationEnabled: Boolean? = null

    @Expose
    @SerializedName("hacon_sdk_enabled")
    var haconEnabled: Boolean? = null

    @Expose
    @SerializedName("android")
    var android: IAndroid? = null

    @Expose
    @SerializedName("client")
    var client: Client? = null

    @Expose
    @SerializedName("social_sign_in")
    var socialSignInList: List<String>? = null

    @Expose
    @SerializedName("native_authentication")
    var nativeAuthentication: Boolean = false

    @Expose
    @SerializedName("sign_in_logo_visible")
    var signInLogoVisible: Boolean = false

}
