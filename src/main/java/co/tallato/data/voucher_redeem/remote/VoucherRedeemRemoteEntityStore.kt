/*
 * Declares the single remote call for redeeming a voucher code, taking the full request and
 * suspending until a wrapped voucher result returns.
 */
package co.tallato.data.voucher_redeem.remote

import co.tallato.data.data_store.remote.RemoteEntityStore
import co.tallato.domain.model.common.Response
import co.tallato.domain.model.voucher_code.VoucherCodeData
import co.tallato.sdk.model.voucher_code.TVMVoucherRedeemRequest

interface VoucherRedeemRemoteEntityStore : RemoteEntityStore {

    suspend fun redeemVoucherCode(tvmVoucherRedeemRequest: TVMVoucherRedeemRequest): Response<VoucherCodeData>
}
