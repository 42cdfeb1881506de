/*
 * Request body for redeeming a voucher code; all three fields are non-null and have no default, so
 * callers must pass each one.
 */
package co.tallato.sdk.model.voucher_code

import com.google.gson.annotations.SerializedName

data class TVMVoucherRedeemRequest(
    @SerializedName("order_type")
    val orderType: String,
    @SerializedName("voucher_code")
    val voucherCode: String,
    @SerializedName("save_to_device")
    val saveToDevice: Boolean
)
