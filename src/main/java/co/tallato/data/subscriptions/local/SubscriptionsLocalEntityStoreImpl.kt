package co.tallato.data.subscriptions.local

import javax.inject.Inject

/**
 * Nothing of this area is kept on the device.
 */
class SubscriptionsLocalEntityStoreImpl @Inject constructor() : SubscriptionsLocalEntityStore
