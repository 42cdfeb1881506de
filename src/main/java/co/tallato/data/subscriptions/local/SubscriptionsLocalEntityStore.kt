/*
 * Marker type for the subscriptions area's device-side store, with no methods.
 */
package co.tallato.data.subscriptions.local

import co.tallato.data.data_store.local.LocalEntityStore

interface SubscriptionsLocalEntityStore : LocalEntityStore
