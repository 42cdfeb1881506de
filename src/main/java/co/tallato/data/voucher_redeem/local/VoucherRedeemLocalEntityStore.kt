/*
 * Marker type for the voucher redeem area's device-side store, with no methods.
 */
package co.tallato.data.voucher_redeem.local

import co.tallato.data.data_store.local.LocalEntityStore

interface VoucherRedeemLocalEntityStore : LocalEntityStore
