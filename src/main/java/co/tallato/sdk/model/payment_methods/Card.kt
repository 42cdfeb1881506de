package co.tallato.sdk.model.payment_methods

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A stored payment card. amount and cvv are filled in by the app at checkout (split payments and
 * the CVV prompt).
 */
@Parcelize
data class Card(
    @Expose
    @SerializedName("uuid")
    var uuid: String? = null,
    @Expose
    @SerializedName("type_name")
    var typeName: String = "",
    @Expose
    @SerializedName("last_four")
    var lastFour: String? = null,
    @Expose
    @SerializedName("nickname")
    var nickname: String? = null,
    @Expose
    @SerializedName("expiration_date")
    var expirationDate: String? = null,
    @Expose
    @SerializedName("default")
    var isDefault: Boolean = false,
    @Expose
    @SerializedName("amount")
    var amount: Int = 0,
    @Expose
    @SerializedName("cvv2")
    var cvv: String? = null
) : AbstractPaymentMethod() {

    override fun getDefault(): Boolean = isDefault
}
