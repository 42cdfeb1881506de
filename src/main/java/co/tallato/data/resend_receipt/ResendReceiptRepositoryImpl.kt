/*
 * Asks for a receipt to be sent again for one order by passing its UUID to the remote store and
 * returning the Deferred result without awaiting it. The network manager and local store go only
 * to the RepositoryImpl base and are not read here.
 */
package co.tallato.data.resend_receipt

import co.tallato.data.RepositoryImpl
import co.tallato.data.annotation.Local
import co.tallato.data.annotation.Remote
import co.tallato.data.net.manager.NetworkManager
import co.tallato.data.resend_receipt.local.ResendReceiptLocalEntityStore
import co.tallato.data.resend_receipt.remote.ResendReceiptRemoteEntityStore
import co.tallato.domain.model.common.BMResponse
import co.tallato.domain.repository.ResendReceiptRepository
import kotlinx.coroutines.Deferred
import javax.inject.Inject

class ResendReceiptRepositoryImpl @Inject constructor(
    networkManager: NetworkManager,
    @Remote remoteEntityStore: ResendReceiptRemoteEntityStore,
    @Local localEntityStore: ResendReceiptLocalEntityStore) :
    RepositoryImpl<ResendReceiptRemoteEntityStore, ResendReceiptLocalEntityStore>
    (networkManager, remoteEntityStore, localEntityStore),
    ResendReceiptRepository {

    /**
     * The UUID is forwarded unchanged, with no check here.
     */
    override fun resendReceiptAsync(orderUUID: String): Deferred<BMResponse> =
        remoteStore.resendReceiptAsync(orderUUID)
}
