/*
 * Handles voucher redemption by packing the caller's order type, code and device-save flag into a
 * request and sending it through the remote store; the response comes back unchanged.
 */
package co.tallato.data.voucher_redeem

import co.tallato.data.RepositoryImpl
import co.tallato.data.annotation.Local
import co.tallato.data.annotation.Remote
import co.tallato.data.net.manager.NetworkManager
import co.tallato.data.voucher_redeem.local.VoucherRedeemLocalEntityStore
import co.tallato.data.voucher_redeem.remote.VoucherRedeemRemoteEntityStore
import co.tallato.domain.model.common.Response
import co.tallato.domain.model.voucher_code.VoucherCodeData
import co.tallato.domain.repository.VoucherRedeemRepository
import co.tallato.sdk.model.voucher_code.TVMVoucherRedeemRequest
import javax.inject.Inject

/**
 * Both stores and the network manager go to RepositoryImpl, which exposes remoteStore; this class
 * itself reads only remoteStore.
 */
class VoucherRedeemRepositoryImpl @Inject constructor(
    networkManager: NetworkManager,
    @Remote remoteEntityStore: VoucherRedeemRemoteEntityStore,
    @Local localEntityStore: VoucherRedeemLocalEntityStore
) : RepositoryImpl<VoucherRedeemRemoteEntityStore, VoucherRedeemLocalEntityStore>(
    networkManager,
    remoteEntityStore,
    localEntityStore
), VoucherRedeemRepository {

    /**
     * The three values are passed by position, so their order must match TVMVoucherRedeemRequest's
     * constructor.
     */
    override suspend fun redeemVoucherCode(
        orderType: String,
        voucherCode: String,
        saveToDevice: Boolean
    ): Response<VoucherCodeData> = remoteStore.redeemVoucherCode(
        TVMVoucherRedeemRequest(
            orderType,
            voucherCode,
            saveToDevice
        )
    )
}
