/*
 * Marker type for the send pass area's device-side store, with no methods.
 */
package co.tallato.data.send_ticket.local

import co.tallato.data.data_store.local.LocalEntityStore

interface SendPassLocalEntityStore : LocalEntityStore
