package co.tallato.data.voucher_redeem.local

import javax.inject.Inject

/**
 * Nothing of this area is kept on the device.
 */
class VoucherRedeemLocalEntityStoreImpl @Inject constructor() : VoucherRedeemLocalEntityStore
