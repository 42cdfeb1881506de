/*
 * Marker type for the product area's device-side store, with no methods.
 */
package co.tallato.data.product.local

import co.tallato.data.data_store.local.LocalEntityStore

interface ProductLocalEntityStore : LocalEntityStore
