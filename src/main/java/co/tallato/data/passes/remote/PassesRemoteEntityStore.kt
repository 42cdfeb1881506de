/*
 * Server-side contract of the passes area, with one transfer call.
 */
package co.tallato.data.passes.remote

import co.tallato.data.data_store.remote.RemoteEntityStore
import com.google.gson.JsonObject
import kotlinx.coroutines.Deferred

interface PassesRemoteEntityStore : RemoteEntityStore {
    /**
     * When awaited, the result is a Gson JsonObject, not a typed model.
     */
    fun transferPassAsync(passUuid: String, destination: String): Deferred<JsonObject>
}
