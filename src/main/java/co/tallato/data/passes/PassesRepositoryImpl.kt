/*
 * Passes repository for the domain layer. Dagger builds it with a network manager and two stores,
 * qualified remote and local, and all three go to the RepositoryImpl base. Its one operation goes
 * straight to the remote store inherited from that base.
 */
package co.tallato.data.passes

import co.tallato.data.RepositoryImpl
import co.tallato.data.annotation.Local
import co.tallato.data.annotation.Remote
import co.tallato.data.net.manager.NetworkManager
import co.tallato.data.passes.local.PassesLocalEntityStore
import co.tallato.data.passes.remote.PassesRemoteEntityStore
import co.tallato.domain.repository.PassesRepository
import com.google.gson.JsonObject
import kotlinx.coroutines.Deferred
import javax.inject.Inject

class PassesRepositoryImpl @Inject constructor(
    networkManager: NetworkManager,
    @Remote remoteEntityStore: PassesRemoteEntityStore,
    @Local localEntityStore: PassesLocalEntityStore
) : RepositoryImpl<PassesRemoteEntityStore, PassesLocalEntityStore>(networkManager, remoteEntityStore, localEntityStore),
    PassesRepository {

    /**
     * Returns the remote store's Deferred untouched. The caller awaits it and sees any failure
     * from that call, and no local store is read or written on the way.
     */
    override fun transferPassAsync(passUuid: String, destination: String): Deferred<JsonObject> =
        remoteStore.transferPassAsync(passUuid, destination)
}
