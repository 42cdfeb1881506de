/*
 * Holds an account number and icon URL that Gson reads from JSON and that Android components can
 * pass as a Parcelable.
 */
package co.tallato.domain.model.incomm

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class IncommBarcodeDetail(

    @SerializedName("account_number")
    val accountNumber: String,

    @SerializedName("icon_url")
    val iconUrl: String
) : Parcelable
