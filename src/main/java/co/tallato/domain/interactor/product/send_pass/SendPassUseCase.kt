/*
 * Sends a pass to a receiver's email through a repository call that is awaited in a coroutine, and
 * reports the outcome through LiveData rather than Rx. Callers observe getLiveData, which emits
 * Loading first and then one Success with the response data or one Failure with a list of errors.
 * The observable from buildObservable emits no items.
 */
package co.tallato.domain.interactor.product.send_pass

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

import co.tallato.domain.interactor.UseCase
import co.tallato.domain.model.common.BMError
import co.tallato.domain.model.common.Data
import co.tallato.domain.model.common.Result
import co.tallato.domain.repository.SendPassRepository

import javax.inject.Inject
import javax.inject.Named

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import rx.Observable
import rx.Scheduler

import timber.log.Timber

class SendPassUseCase @Inject constructor(
    repository: SendPassRepository,
    @Named("Thread") threadScheduler: Scheduler?,
    @Named("PostExecution") postExecutionScheduler: Scheduler?,
    application: Application?
) :
    UseCase<SendPassUseCaseValue, Data, SendPassRepository>(
        repository, threadScheduler,
        postExecutionScheduler, application
    ) {
    override fun buildObservable(requestValues: SendPassUseCaseValue?): Observable<Data> {
        return Observable.empty()
    }

    override fun getLiveData(requestValues: SendPassUseCaseValue): LiveData<Result<Data>> {
        val result: MediatorLiveData<Result<Data>> = MediatorLiveData()
        // Loading is posted before the coroutine starts, so observers see it ahead of any result.
        result.postValue(Result.Loading(null))

        // The LiveData is returned at once, before the await finishes; the launched coroutine
        // belongs to GlobalScope, not to the caller.
        GlobalScope.launch {
            try {
                val response = repository.sendPassAsync(
                    requestValues.passUuid,
                    requestValues.receiverEmail
                ).await()

                // A response that arrives but reports errors becomes a Failure rather than an
                // exception.
                if (hasErrors(response)) {
                    val errorList = getErrorList(response)
                    result.postValue(Result.Failure(errorList))
                } else {
                    result.postValue(Result.Success(response.data))
                }
            } catch (e: Exception) {
                Timber.e(e.message)
                // Any exception in the call becomes a Failure with a single BMError of code 0.
                result.postValue(Result.Failure(arrayListOf(BMError(0, ""))))
            }
        }
        return result
    }
}
