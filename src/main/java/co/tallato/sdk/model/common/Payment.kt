package co.tallato.sdk.model.common

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A payment made on an [Order], as the receipt shows it.
 */
@Parcelize
data class Payment(
    @Expose
    @SerializedName("card_type")
    var cardType: String = "",
    @Expose
    @SerializedName("card_last_four")
    var cardLastFour: String? = null,
    @Expose
    @SerializedName("amount")
    var amount: Int = 0
) : Parcelable
