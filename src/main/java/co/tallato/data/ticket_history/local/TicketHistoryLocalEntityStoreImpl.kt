package co.tallato.data.ticket_history.local

import javax.inject.Inject

/**
 * Nothing of this area is kept on the device.
 */
class TicketHistoryLocalEntityStoreImpl @Inject constructor() : TicketHistoryLocalEntityStore
