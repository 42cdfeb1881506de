package co.tallato.data.payments.local

import javax.inject.Inject

/**
 * Nothing of this area is kept on the device.
 */
class PaymentsLocalEntityStoreImpl @Inject constructor() : PaymentsLocalEntityStore
