/*
 * Repository that sends a pass to another person by email. It forwards to the remote send-pass
 * store inherited from RepositoryImpl and builds the request body from the receiver's email.
 */
package co.tallato.data.send_ticket

import androidx.annotation.NonNull

import co.tallato.data.RepositoryImpl
import co.tallato.data.annotation.Local
import co.tallato.data.annotation.Remote
import co.tallato.data.net.manager.NetworkManager
import co.tallato.data.send_ticket.local.SendPassLocalEntityStore
import co.tallato.data.send_ticket.remote.SendPassRemoteEntityStore
import co.tallato.domain.model.common.BMResponse
import co.tallato.domain.repository.SendPassRepository
import co.tallato.sdk.model.send_pass.SendPassRequest

import javax.inject.Inject

import kotlinx.coroutines.Deferred

class SendPassRepositoryImpl
@Inject constructor(@NonNull networkManager: NetworkManager,
                    @Remote @NonNull remoteEntityStore: SendPassRemoteEntityStore,
                    @Local @NonNull localEntityStore: SendPassLocalEntityStore)
    : RepositoryImpl<SendPassRemoteEntityStore, SendPassLocalEntityStore>(
        networkManager, remoteEntityStore, localEntityStore),
        SendPassRepository {

    // Only the email goes into SendPassRequest; the pass UUID is passed as its own argument. The
    // Deferred is returned without being awaited, so the caller must await it to get the
    // BMResponse or see any failure.
    override suspend fun sendPassAsync(passUuid: String, receiverEmail: String): Deferred<BMResponse> {
        return remoteStore.sendPassAsync(passUuid, SendPassRequest(receiverEmail))
    }
}
