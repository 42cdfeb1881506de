package co.tallato.data.send_ticket.local

import javax.inject.Inject

/**
 * Nothing of this area is kept on the device.
 */
class SendPassLocalEntityStoreImpl @Inject constructor() : SendPassLocalEntityStore
