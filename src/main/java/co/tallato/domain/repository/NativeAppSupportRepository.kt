/*
 * One suspend call that sends an app support email built from a string parameter map.
 */
package co.tallato.domain.repository

import co.tallato.domain.model.common.BMResponse
import co.tallato.domain.model.common.Response

interface NativeAppSupportRepository : Repository {

    suspend fun sendAppSupportEmailAsync(params: Map<String, String>): Response<BMResponse>
}
