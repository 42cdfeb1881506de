/*
 * A uuid and its private key, both nullable, read by Gson from "uuid" and "private_key" and
 * passable in a Parcel.
 */
package co.tallato.sdk

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PrivateKey(
    @Expose
    @SerializedName("uuid")
    var uuid: String? = null,
    @Expose
    @SerializedName("private_key")
    var privateKey: String? = null
) : Parcelable
