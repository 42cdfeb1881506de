package co.tallato.data.purchase_history.local

import javax.inject.Inject

/**
 * Nothing of this area is kept on the device.
 */
class OrderHistoryLocalEntityStoreImpl @Inject constructor() : OrderHistoryLocalEntityStore
