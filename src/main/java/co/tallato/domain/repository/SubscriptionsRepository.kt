/*
 * Fetches subscriptions for an optional fare media id and cancels one by uuid with a JSON body,
 * both as Deferred results.
 */
package co.tallato.domain.repository

import co.tallato.domain.model.common.BMResponse

import com.google.gson.JsonObject

import kotlinx.coroutines.Deferred

interface SubscriptionsRepository : Repository {

    fun getSubscriptions(fareMediaId: String?): Deferred<BMResponse>

    fun cancelSubscriptions(uuid: String, jsonObject: JsonObject): Deferred<BMResponse>
}
