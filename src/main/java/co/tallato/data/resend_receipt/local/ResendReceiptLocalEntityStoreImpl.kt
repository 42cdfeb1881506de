package co.tallato.data.resend_receipt.local

import javax.inject.Inject

/**
 * Nothing of this area is kept on the device.
 */
class ResendReceiptLocalEntityStoreImpl @Inject constructor() : ResendReceiptLocalEntityStore
