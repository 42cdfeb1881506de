/*
 * Runs a virtual card transfer for one fare medium and reports the outcome through LiveData rather
 * than the Rx observable, which emits nothing. getLiveData posts Loading at once. It then launches
 * a coroutine that awaits the repository's deferred response and posts either Success with the
 * response's success flag or Failure with an error list.
 */
package co.tallato.domain.interactor.fare_medium

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

import co.tallato.domain.interactor.UseCase
import co.tallato.domain.model.common.BMError
import co.tallato.domain.model.common.BMResponse
import co.tallato.domain.model.common.Result
import co.tallato.domain.repository.FareMediumRepository

import javax.inject.Inject
import javax.inject.Named

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import rx.Observable
import rx.Scheduler

import timber.log.Timber

class TransferVirtualCardUseCase @Inject constructor(
    repository: FareMediumRepository,
    @Named("Thread") threadScheduler: Scheduler,
    @Named("PostExecution") postExecutionScheduler: Scheduler,
    application: Application) : UseCase<FareMediumRequestValues, Boolean, FareMediumRepository>(repository, threadScheduler, postExecutionScheduler, application) {

    override fun buildObservable(fareMediumRequestValues: FareMediumRequestValues): Observable<Boolean> {
        // Emits nothing; the transfer result is delivered through getLiveData.
        return Observable.empty()
    }

    /**
     * Returns at once with the empty LiveData plus a pending Loading value; one Success or Failure
     * follows when the coroutine finishes.
     */
    override fun getLiveData(fareMediumRequestValues: FareMediumRequestValues): LiveData<Result<Boolean>> {
        val liveData = MediatorLiveData<Result<Boolean>>()
        liveData.postValue(Result.Loading(null))
        // This block runs on a background dispatcher, off the main thread, which is why every
        // update uses postValue and not setValue.
        GlobalScope.launch {
            try {
                val deferredTransferResponse: Deferred<BMResponse> = repository.
                        transferVirtualCardAsync(fareMediumRequestValues.fareMediumUuid)
                val response = deferredTransferResponse.await()

                // The error check runs before the data is read, so a response that carries errors
                // is reported as Failure even if it also has data.
                if (hasErrors(response)) {
                    liveData.postValue(Result.Failure(getErrorList(response)))
                } else {
                    liveData.postValue(Result.Success(response.data.success))
                }
            } catch (e: Exception) {
                Timber.e(e.message)
                // Any Exception thrown by the request, the await or the data access is logged and
                // turned into a one-entry error list with code 0, so observers are not left on
                // Loading.
                val listOfError = arrayListOf(BMError(0, ""))
                liveData.postValue(Result.Failure(listOfError))
            }
        }
        return liveData
    }
}
