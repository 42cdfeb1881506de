/*
 * Asks the repository to resend the receipt of one order, named by the UUID in the request value,
 * and reports the outcome as LiveData of Result. The LiveData is returned immediately in the
 * Loading state; a GlobalScope coroutine awaits the repository call and posts Success with the
 * response data, Failure with what getErrorList extracts, or Failure with one BMError if anything
 * throws.
 */
package co.tallato.domain.interactor.resend_receipt

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import co.tallato.domain.interactor.UseCase
import co.tallato.domain.model.common.BMError
import co.tallato.domain.model.common.Data
import co.tallato.domain.model.common.Result
import co.tallato.domain.repository.ResendReceiptRepository
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import rx.Observable
import rx.Scheduler
import timber.log.Timber

class ResendReceiptUseCase @Inject constructor(
        repository: ResendReceiptRepository,
        @Named("Thread")
        threadScheduler: Scheduler?,
        @Named("PostExecution")
        postExecutionScheduler: Scheduler?,
        application: Application?
) : UseCase<ResendReceiptUseCaseValue, Data, ResendReceiptRepository>(repository, threadScheduler, postExecutionScheduler, application) {
    override fun getLiveData(requestValue: ResendReceiptUseCaseValue): LiveData<Result<Data>>? {
        val liveData = MediatorLiveData<Result<Data>>()
        // postValue is used here as well as inside the coroutine; when several posts are pending
        // before the main thread runs, observers see only the latest.
        liveData.postValue(Result.Loading(null))
        GlobalScope.launch {
            try {
                val loadedData = repository.resendReceiptAsync(requestValue.orderUUID).await()
                if (hasErrors(loadedData)) {
                    liveData.postValue(Result.Failure(getErrorList(loadedData)))
                } else {
                    liveData.postValue(Result.Success(loadedData.data))
                }
            } catch (e: Exception) {
                Timber.e(e.message)
                liveData.postValue(Result.Failure(bmError = arrayListOf(BMError(0, ""))))
            }
        }
        return liveData
    }

    /**
     * Completes without emitting; callers get results through getLiveData.
     */
    override fun buildObservable(requestValues: ResendReceiptUseCaseValue?): Observable<Data> {
        return Observable.empty()
    }
}
