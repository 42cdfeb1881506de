/*
 * Loads one page of order receipts through the repository and exposes the outcome as LiveData of
 * Result. getLiveData returns the LiveData at once, marked Loading, while a GlobalScope coroutine
 * awaits the repository call and posts Success with the response data or Failure; buildObservable
 * yields an empty Observable.
 */
package co.tallato.domain.interactor.purchase_history

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import co.tallato.domain.interactor.UseCase
import co.tallato.domain.model.common.BMError
import co.tallato.domain.model.common.Data
import co.tallato.domain.model.common.Result
import co.tallato.domain.repository.OrderHistoryRepository
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import rx.Observable
import rx.Scheduler
import timber.log.Timber

class OrderHistoryUseCase @Inject constructor(
        repository: OrderHistoryRepository,
        @Named("Thread")
        threadScheduler: Scheduler?,
        @Named("PostExecution")
        postExecutionScheduler: Scheduler?,
        application: Application?
) : UseCase<OrderHistoryUseCaseValue, Data, OrderHistoryRepository>(repository, threadScheduler, postExecutionScheduler, application) {

    override fun getLiveData(requestValue: OrderHistoryUseCaseValue): LiveData<Result<Data>>? {
        val liveData = MediatorLiveData<Result<Data>>()
        liveData.postValue(Result.Loading(null))
        GlobalScope.launch {
            try {
                // Paging and sort arguments pass through unchanged from the request value; await
                // suspends only this coroutine, and anything it throws is handled by the catch
                // below.
                val loadedData = repository.getReceiptsAsync(requestValue.perPage, requestValue.pageNo, requestValue.sortBy, requestValue.order).await()
                if (hasErrors(loadedData)) {
                    liveData.postValue(Result.Failure(getErrorList(loadedData)))
                } else {
                    liveData.postValue(Result.Success(loadedData.data))
                }
            } catch (e: Exception) {
                Timber.e(e.message)
                // Any thrown exception becomes a Failure holding one BMError, so observers leave
                // the Loading state in every case.
                liveData.postValue(Result.Failure(bmError = arrayListOf(BMError(0, ""))))
            }
        }
        return liveData
    }

    override fun buildObservable(requestValues: OrderHistoryUseCaseValue?): Observable<Data>? {
        return Observable.empty()
    }
}
