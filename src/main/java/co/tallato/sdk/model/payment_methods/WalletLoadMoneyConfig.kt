/*
 * Holds the largest wallet load value; the Int is nullable, so a missing key gives null rather
 * than 0.
 */
package co.tallato.sdk.model.payment_methods

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class WalletLoadMoneyConfig(
    @Expose
    @SerializedName("max_wallet_load_value")
    var maxWalletLoadValue: Int? = null
) : Parcelable
