/*
 * Declares the single remote call that sends an app support email built from a map of string
 * parameters.
 */
package co.tallato.data.native_app_support.remote

import co.tallato.data.data_store.remote.RemoteEntityStore
import co.tallato.domain.model.common.BMResponse
import co.tallato.domain.model.common.Response

interface NativeAppSupportRemoteEntityStore : RemoteEntityStore {
    suspend fun sendAppSupportEmailAsync(params: Map<String, String>): Response<BMResponse>?
}
