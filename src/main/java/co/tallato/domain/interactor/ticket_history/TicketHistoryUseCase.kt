/*
 * Fetches one page of ticket history from the repository and reports the outcome through LiveData.
 * The constructor passes the repository, schedulers and application to UseCase, which supplies the
 * repository, hasErrors and getErrorList used here. getLiveData returns at once after posting
 * Loading, then a coroutine awaits the repository's deferred result and posts either Success or
 * Failure.
 */
package co.tallato.domain.interactor.ticket_history

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

import co.tallato.domain.interactor.UseCase
import co.tallato.domain.model.common.BMError
import co.tallato.domain.model.common.Data
import co.tallato.domain.model.common.Result
import co.tallato.domain.repository.TicketHistoryRepository

import javax.inject.Inject
import javax.inject.Named

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import rx.Observable
import rx.Scheduler

import timber.log.Timber

class TicketHistoryUseCase @Inject constructor(
        ticketHistoryRepository: TicketHistoryRepository,
        @Named("Thread") threadScheduler: Scheduler?,
        @Named("PostExecution") postExecutionScheduler: Scheduler?,
        application: Application?) : UseCase<TicketHistoryUseCaseValue, Data, TicketHistoryRepository>(ticketHistoryRepository, threadScheduler, postExecutionScheduler, application) {

    override fun buildObservable(requestValues: TicketHistoryUseCaseValue?): Observable<Data>? {
        // Emits no items and completes at once; results for this use case come only from
        // getLiveData.
        return Observable.empty()
    }

    override fun getLiveData(requestValue: TicketHistoryUseCaseValue): LiveData<Result<Data>>? {

        val data = MediatorLiveData<Result<Data>>()
        data.postValue(Result.Loading(null))

        GlobalScope.launch {
            try {
                // The page size, status filter and optional next-page URL go to the repository
                // unchanged.
                val result = repository.getTicketHistoryAsync(requestValue.perPage, requestValue.status, requestValue.nextPageURL).await()
                // A response that arrives but carries errors becomes a Failure, not a Success.
                if (hasErrors(result)) {
                    val errorList = getErrorList(result)
                    data.postValue(Result.Failure(errorList))
                } else {
                    data.postValue(Result.Success(result.data))
                }
            } catch (ex: Throwable) {
                Timber.e(ex.message)
                val bmErrors = ArrayList<BMError>()
                bmErrors.add(BMError(0, ""))
                data.postValue(Result.Failure(bmErrors))
            }
        }
        return data;
    }
}
