package co.tallato.sdk.model.payment_methods

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A stored-value wallet. walletNickName is the name sent when creating one; nickName is the name
 * the server lists.
 */
@Parcelize
data class Wallet(
    @Expose
    @SerializedName("uuid")
    var uuid: String? = null,
    @Expose
    @SerializedName("wallet_type")
    var walletType: String? = null,
    @Expose
    @SerializedName("nickname")
    var nickName: String? = null,
    @Expose
    @SerializedName("wallet_nickname")
    var walletNickName: String? = null,
    @Expose
    @SerializedName("available_amount")
    var availableAmount: Int = 0,
    @Expose
    @SerializedName("default")
    var isDefault: Boolean = false
) : AbstractPaymentMethod() {

    override fun getDefault(): Boolean = isDefault
}
