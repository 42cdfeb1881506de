/*
 * Marker type for the ticket history area's device-side store, with no methods.
 */
package co.tallato.data.ticket_history.local

import co.tallato.data.data_store.local.LocalEntityStore

interface TicketHistoryLocalEntityStore : LocalEntityStore
