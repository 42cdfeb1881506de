/*
 * Gives the subscriptions screen two LiveData sources: one loads subscriptions for an optional
 * fare media id, and one cancels a subscription by its UUID with a JSON body. Each call wraps its
 * arguments in a new use-case value, so every call returns its own LiveData.
 */
package co.tallato.subscriptions

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import co.tallato.domain.interactor.subscriptions.CancelSubscriptionsUseCase
import co.tallato.domain.interactor.subscriptions.CancelSubscriptionsUseCaseValue
import co.tallato.domain.interactor.subscriptions.SubscriptionsUseCase
import co.tallato.domain.interactor.subscriptions.SubscriptionsUseCaseValue
import co.tallato.domain.model.common.Data
import co.tallato.domain.model.common.Result

import com.google.gson.JsonObject

import javax.inject.Inject

class SubscriptionsViewModel @Inject constructor(
    private val subscriptionsUseCase: SubscriptionsUseCase,
    private val cancelSubscriptionsUseCase: CancelSubscriptionsUseCase
    ) : ViewModel() {

    fun getSubscriptions(fareMediaId: String?): LiveData<Result<Data?>>{
        return subscriptionsUseCase.getLiveData(SubscriptionsUseCaseValue(fareMediaId))
    }

    /**
     * The JSON object is handed on unchanged inside the value object, so its contents are set by
     * the caller.
     */
    fun cancelSubscriptions(subscriptionUuid: String, jsonObject: JsonObject): LiveData<Result<Data?>?> {
        return cancelSubscriptionsUseCase.getLiveData(CancelSubscriptionsUseCaseValue(subscriptionUuid, jsonObject))
    }
}
