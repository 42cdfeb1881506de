/*
 * Sends a pass to an email address; the call suspends and also returns a Deferred to await.
 */
package co.tallato.domain.repository

import co.tallato.domain.model.common.BMResponse

import kotlinx.coroutines.Deferred

interface SendPassRepository : Repository {

    suspend fun sendPassAsync(passUUID: String, receiverEmail: String): Deferred<BMResponse>

}
