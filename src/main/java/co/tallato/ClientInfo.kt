/*
 * Gson model pairing Android client details with the mobile SDK app id; both stay null when
 * absent.
 */
package co.tallato

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ClientInfo {

    @Expose
    @SerializedName("android_client_info")
    var androidClientInfo: AndroidClientInfo? = null

    @Expose
    @SerializedName("mobilesdk_app_id")
    var mobilesdkAppId: String? = null

}
