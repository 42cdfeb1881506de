/*
 * Asks the server to transfer a pass to a destination through the coroutine API client. The raw
 * JSON reply comes back as a Deferred rather than a suspending result.
 */
package co.tallato.data.passes.remote

import android.app.Application
import co.tallato.data.net.CoroutineOvertureApi
import co.tallato.data.net.OvertureRestApi
import co.tallato.data.net.store.OvertureRestApiStore
import com.google.gson.JsonObject
import javax.inject.Inject
import kotlinx.coroutines.Deferred

class PassesRemoteEntityStoreImpl @Inject constructor(application: Application,
                                                      overtureRestApi: OvertureRestApi,
                                                      coroutineOvertureApi: CoroutineOvertureApi) :
        OvertureRestApiStore(application, overtureRestApi, coroutineOvertureApi),
        PassesRemoteEntityStore {

    /**
     * This function does not suspend. The caller must await the Deferred to get the JsonObject or
     * see any failure. passUuid and destination are forwarded unchecked.
     */
    override fun transferPassAsync(passUuid: String, destination: String): Deferred<JsonObject> {
        return coroutineOvertureApi.transferPassAsync(passUuid,destination)
    }
}
