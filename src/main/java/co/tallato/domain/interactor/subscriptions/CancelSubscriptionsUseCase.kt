/*
 * Cancels one subscription by sending its uuid and a JSON body to the repository inside a
 * background coroutine. Progress and outcome go through a LiveData that is returned at once: first
 * Loading, then Failure or Success. The Rx observable path produces nothing, so callers must use
 * getLiveData.
 */
package co.tallato.domain.interactor.subscriptions

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

import co.tallato.domain.interactor.UseCase
import co.tallato.domain.model.common.BMError
import co.tallato.domain.model.common.Data
import co.tallato.domain.model.common.Result
import co.tallato.domain.repository.SubscriptionsRepository

import javax.inject.Inject
import javax.inject.Named

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import rx.Observable
import rx.Scheduler

import timber.log.Timber

class CancelSubscriptionsUseCase @Inject constructor(
    repository: SubscriptionsRepository,
    @Named("Thread") threadScheduler: Scheduler?,
    @Named("PostExecution") postExecutionScheduler: Scheduler?,
    application: Application?
) : UseCase<CancelSubscriptionsUseCaseValue, Data, SubscriptionsRepository>(
    repository, threadScheduler, postExecutionScheduler, application
) {

    override fun buildObservable(requestValues: CancelSubscriptionsUseCaseValue?): Observable<Data> {
        // Completes at once without emitting, so a subscriber to the Rx path never receives a
        // result.
        return Observable.empty()
    }

    override fun getLiveData(requestValues: CancelSubscriptionsUseCaseValue): LiveData<Result<Data?>?> {
        val data = MediatorLiveData<Result<Data?>?>()
        // postValue hands off to the main thread, so a fast response can replace Loading before
        // any observer sees it.
        data.postValue(Result.Loading(null))
        // GlobalScope is bound to no lifecycle, so the request keeps running after the caller
        // stops observing.
        GlobalScope.launch {
            try {
                val response =
                    repository.cancelSubscriptions(
                        requestValues.subscriptionUuid,
                        requestValues.jsonObject
                    )
                    .await()
                if (hasErrors(response)) {
                    val errorList = getErrorList(response)
                    data.postValue(Result.Failure(errorList))
                } else {
                    data.postValue(Result.Success(response.data))
                }
            } catch (e: Exception) {
                Timber.e(e.message)
                // Any exception, including one thrown by await, becomes a single generic error;
                // its message reaches only the log.
                data.postValue(Result.Failure(arrayListOf(BMError(0, ""))))
            }
        }

        return data
    }

}
