/*
 * Marker type for the payments area's device-side store, with no methods.
 */
package co.tallato.data.payments.local

import co.tallato.data.data_store.local.LocalEntityStore

interface PaymentsLocalEntityStore : LocalEntityStore
