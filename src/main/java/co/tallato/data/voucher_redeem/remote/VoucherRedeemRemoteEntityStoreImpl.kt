/*
 * Implements voucher redemption against the remote API by passing the request unchanged to the
 * coroutine API's redeem call and returning its response as is.
 */
package co.tallato.data.voucher_redeem.remote

import android.app.Application
import co.tallato.data.net.CoroutineOvertureApi
import co.tallato.data.net.OvertureRestApi
import co.tallato.data.net.store.OvertureRestApiStore
import co.tallato.domain.model.common.Response
import co.tallato.domain.model.voucher_code.VoucherCodeData
import co.tallato.sdk.model.voucher_code.TVMVoucherRedeemRequest
import javax.inject.Inject

class VoucherRedeemRemoteEntityStoreImpl @Inject constructor(
    application: Application,
    overtureRestApi: OvertureRestApi,
    coroutineOvertureApi: CoroutineOvertureApi
) : OvertureRestApiStore(application, overtureRestApi, coroutineOvertureApi),
    VoucherRedeemRemoteEntityStore {
    /**
     * coroutineOvertureApi is the member inherited from OvertureRestApiStore, since the
     * constructor parameters declare no properties.
     */
    override suspend fun redeemVoucherCode(tvmVoucherRedeemRequest: TVMVoucherRedeemRequest): Response<VoucherCodeData> =
        coroutineOvertureApi.redeemVoucherCodeAsync(tvmVoucherRedeemRequest)
}
