/*
 * Holds one key/value pair of a Pass; Pass.getAttribute returns the value of the first pair whose
 * key matches.
 */
package co.tallato.sdk.model.common

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Attributes(
    @Expose
    @SerializedName("key")
    var key: String? = null,
    @Expose
    @SerializedName("value")
    var value: String? = null
) : Parcelable
