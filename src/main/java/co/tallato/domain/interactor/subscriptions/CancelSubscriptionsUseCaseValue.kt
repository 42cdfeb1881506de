/*
 * Carries the subscription uuid and JSON body passed on to the cancel request.
 */
package co.tallato.domain.interactor.subscriptions

import co.tallato.domain.interactor.UseCase

import com.google.gson.JsonObject

data class CancelSubscriptionsUseCaseValue (
        val subscriptionUuid: String,
        val jsonObject: JsonObject
        ) : UseCase.RequestValues
