/*
 * Redeems a voucher code for an order type, with a flag that controls saving to the device.
 */
package co.tallato.domain.repository

import co.tallato.domain.model.common.Response
import co.tallato.domain.model.voucher_code.VoucherCodeData

interface VoucherRedeemRepository : Repository {

    suspend fun redeemVoucherCode(orderType: String, voucherCode: String, saveToDevice: Boolean): Response<VoucherCodeData>
}
