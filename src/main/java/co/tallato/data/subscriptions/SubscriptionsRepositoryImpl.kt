/*
 * Answers both subscription operations from the remote store alone. The injected local store is
 * handed to RepositoryImpl but not read in this class, and the network state is not checked before
 * calling out. Each call passes straight through, so the Deferred from the remote layer reaches
 * the domain caller untouched.
 */
package co.tallato.data.subscriptions

import co.tallato.data.RepositoryImpl
import co.tallato.data.annotation.Local
import co.tallato.data.annotation.Remote
import co.tallato.data.net.manager.NetworkManager
import co.tallato.data.subscriptions.Remote.SubscriptionsRemoteEntityStore
import co.tallato.data.subscriptions.local.SubscriptionsLocalEntityStore
import co.tallato.domain.model.common.BMResponse
import co.tallato.domain.repository.SubscriptionsRepository

import com.google.gson.JsonObject

import javax.inject.Inject

import kotlinx.coroutines.Deferred

class SubscriptionsRepositoryImpl @Inject constructor(
        networkManager: NetworkManager,
        @Remote
        remoteEntityStore: SubscriptionsRemoteEntityStore,
        @Local
        localEntityStore: SubscriptionsLocalEntityStore) :
        RepositoryImpl<SubscriptionsRemoteEntityStore, SubscriptionsLocalEntityStore>(networkManager, remoteEntityStore, localEntityStore),
        SubscriptionsRepository {
    /**
     * A null fareMediaId is forwarded as is; any meaning it has is decided by the remote layer.
     */
    override fun getSubscriptions(fareMediaId: String?): Deferred<BMResponse> =
            remoteStore.getSubscriptions(fareMediaId)

    override fun cancelSubscriptions(uuid: String, jsonObject: JsonObject): Deferred<BMResponse> =
            remoteStore.cancelSubscriptions(uuid, jsonObject)
}
