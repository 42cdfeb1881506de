/*
 * Loads all virtual cards into a LiveData for a caller to observe. It posts Loading first, then a
 * background coroutine awaits the repository call and posts either Success with the card list or
 * Failure. Failure comes from two paths: a response that hasErrors flags, or any thrown exception.
 * The Rx buildObservable path emits nothing, so cards arrive only through getLiveData.
 */
package co.tallato.domain.interactor.fare_medium

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

import co.tallato.domain.interactor.UseCase
import co.tallato.domain.model.common.BMError
import co.tallato.domain.model.common.Result
import co.tallato.domain.model.fare_medium.FareMedium
import co.tallato.domain.repository.FareMediumRepository

import javax.inject.Inject
import javax.inject.Named

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import rx.Observable
import rx.Scheduler

import timber.log.Timber

class GetAllVirtualCardsUseCase @Inject constructor(
        repository: FareMediumRepository,
        @Named("Thread") threadScheduler: Scheduler,
        @Named("PostExecution") postExecutionScheduler: Scheduler,
        application: Application
) : UseCase<UseCase.RequestValues, List<FareMedium?>, FareMediumRepository>(repository, threadScheduler, postExecutionScheduler, application) {

    override fun getLiveData(requestValues: UseCase.RequestValues?): LiveData<Result<List<FareMedium?>?>?> {
        val data = MediatorLiveData<Result<List<FareMedium?>?>?>()
        // postValue can merge posts made in quick succession, so observers may miss Loading if the
        // result arrives fast.
        data.postValue(Result.Loading(null))

        // GlobalScope ties the coroutine to no lifecycle, so it keeps running and posting after
        // the caller stops observing.
        GlobalScope.launch {
            try {
                val response = repository.getAllVirtualCardsAsync().await()
                // return@launch exits only the coroutine, which stops Success from being posted
                // after a Failure.
                if (hasErrors(response)) { data.postValue(Result.Failure(getErrorList(response))); return@launch }

                data.postValue(Result.Success(response.data.fareMediums))
            } catch (e: Exception) {
                Timber.e(e.message)
                // Any thrown exception, including one from await, becomes a single placeholder
                // error with code 0; the message is only logged.
                data.postValue(Result.Failure(arrayListOf(BMError(0, ""))))
            }
        }

        return data
    }

    override fun buildObservable(requestValues: UseCase.RequestValues?): Observable<List<FareMedium?>> {
        // Completes at once without emitting, so Rx subscribers get no cards.
        return Observable.empty<List<FareMedium?>>()
    }
}
