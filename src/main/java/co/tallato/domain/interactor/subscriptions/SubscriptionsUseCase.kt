/*
 * Fetches the subscriptions for a fare medium inside a background coroutine. Outcome goes through
 * a LiveData that is returned immediately: first Loading, then Success with the response data or
 * Failure with the error list. The Rx path emits nothing.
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

class SubscriptionsUseCase @Inject constructor(
    repository: SubscriptionsRepository,
    @Named("Thread") threadScheduler: Scheduler?,
    @Named("PostExecution") postExecutionScheduler: Scheduler?,
    application: Application?
) : UseCase<SubscriptionsUseCaseValue, Data, SubscriptionsRepository>(
    repository, threadScheduler, postExecutionScheduler, application
) {

    override fun buildObservable(requestValues: SubscriptionsUseCaseValue?): Observable<Data>? {
        return Observable.empty()
    }

    override fun getLiveData(requestValues: SubscriptionsUseCaseValue): LiveData<Result<Data?>> {

        val data = MediatorLiveData<Result<Data?>>()
        // postValue is deferred to the main thread, so observers may skip this state if the
        // response arrives quickly.
        data.postValue(Result.Loading(null))
        GlobalScope.launch {
            try {
                val response =
                    repository.getSubscriptions(requestValues.fareMediumId)
                        .await()

                // Both branches build one Result so a single postValue follows, and response.data
                // is read only when hasErrors returns false.
                val result: Result<Data?> = if (hasErrors(response)) {
                    Result.Failure(getErrorList(response))
                } else {
                    Result.Success(response.data)
                }
                data.postValue(result)
            } catch (e: Exception) {
                Timber.e(e.message)
                // Repository or await exceptions are logged and reduced to one generic Failure, so
                // observers still get a final value.
                data.postValue(Result.Failure(arrayListOf(BMError(0, ""))))
            }
        }

        return data
    }

}
