/*
 * Marker type for the order history area's device-side store, with no methods.
 */
package co.tallato.data.purchase_history.local

import co.tallato.data.data_store.local.LocalEntityStore

interface OrderHistoryLocalEntityStore : LocalEntityStore
