/*
 * Holds the signed-in user's profile; BMNetwork.getUser builds it with Gson from the "user" object
 * inside the data of the users/self answer. Missing keys leave the strings and addresses null and
 * leave isEmailVerified false, so false can also mean the flag was not sent.
 */
package co.tallato.sdk.model.common

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class User(
    @Expose
    @SerializedName("uuid")
    var uuid: String? = null,
    @Expose
    @SerializedName("username")
    var username: String? = null,
    @Expose
    @SerializedName("email")
    var email: String? = null,
    @Expose
    @SerializedName("email_verified")
    var isEmailVerified: Boolean = false,
    @Expose
    @SerializedName("first_name")
    var firstName: String? = null,
    @Expose
    @SerializedName("last_name")
    var lastName: String? = null,
    @Expose
    @SerializedName("full_name")
    var fullName: String? = null,
    @Expose
    @SerializedName("mobile")
    var mobile: String? = null,
    @Expose
    @SerializedName("addresses")
    var addresses: List<Address>? = null
) : Parcelable
