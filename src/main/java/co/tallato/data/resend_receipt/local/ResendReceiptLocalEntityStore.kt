/*
 * Marker type for the resend receipt area's device-side store, with no methods.
 */
package co.tallato.data.resend_receipt.local

import co.tallato.data.data_store.local.LocalEntityStore

interface ResendReceiptLocalEntityStore : LocalEntityStore
