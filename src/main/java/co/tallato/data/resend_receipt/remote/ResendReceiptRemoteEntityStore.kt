/*
 * Declares the remote side of receipt resending: one call, keyed by order UUID, that yields a
 * Deferred BMResponse.
 */
package co.tallato.data.resend_receipt.remote

import co.tallato.data.data_store.remote.RemoteEntityStore
import co.tallato.domain.model.common.BMResponse
import kotlinx.coroutines.Deferred

interface ResendReceiptRemoteEntityStore : RemoteEntityStore{

    fun resendReceiptAsync(orderUUID: String): Deferred<BMResponse>
}
