package co.tallato.sdk.model.payment_methods

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A bank the rider can pick for an iDEAL payment.
 */
@Parcelize
data class Issuer(
    @Expose
    @SerializedName("id")
    var id: String? = null,
    @Expose
    @SerializedName("name")
    var name: String? = null
) : Parcelable
