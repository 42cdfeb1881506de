package co.tallato.sdk.model.common

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * The payment token Google Pay hands back, sent on with the order payment.
 */
@Parcelize
data class Google3DSPaylaod(
    @Expose
    @SerializedName("signature")
    var signature: String? = null,
    @Expose
    @SerializedName("protocol_version")
    var protocolVersion: String? = null,
    @Expose
    @SerializedName("signed_message")
    var signedMessage: String? = null
) : Parcelable
