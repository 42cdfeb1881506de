/*
 * Marker type for the passes area's device-side store, with no methods.
 */
package co.tallato.data.passes.local

import co.tallato.data.data_store.local.LocalEntityStore

interface PassesLocalEntityStore : LocalEntityStore
