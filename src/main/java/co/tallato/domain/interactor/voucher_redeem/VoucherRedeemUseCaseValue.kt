/*
 * Holds the request values for a voucher redemption. The SerializedName keys map its fields to
 * order_type, voucher_code and save_to_device when Gson serializes or parses it.
 */
package co.tallato.domain.interactor.voucher_redeem

import co.tallato.domain.interactor.UseCase

import com.google.gson.annotations.SerializedName

data class VoucherRedeemUseCaseValue(@SerializedName("order_type") val orderType: String,
                                      @SerializedName("voucher_code") val voucherCode: String,
                                      @SerializedName("save_to_device") val saveToDevice: Boolean) : UseCase.RequestValues
