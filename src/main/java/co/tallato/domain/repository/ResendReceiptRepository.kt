/*
 * One call that resends the receipt for an order uuid, with the result as a Deferred.
 */
package co.tallato.domain.repository

import co.tallato.domain.model.common.BMResponse

import kotlinx.coroutines.Deferred

interface ResendReceiptRepository : Repository {

    fun resendReceiptAsync(orderUUID: String): Deferred<BMResponse>
}
