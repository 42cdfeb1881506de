/*
 * Creates a wallet through the repository and reports it as LiveData: Loading first, then Success
 * with the response data or Failure with its error list.
 */
package co.tallato.domain.interactor.payments

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

import co.tallato.domain.interactor.UseCase
import co.tallato.domain.model.common.BMError
import co.tallato.domain.model.common.Data
import co.tallato.domain.model.common.Result
import co.tallato.domain.repository.PaymentsRepository

import javax.inject.Inject
import javax.inject.Named

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import rx.Observable
import rx.Scheduler

import timber.log.Timber

class CreateWalletUseCase @Inject constructor(
    repository: PaymentsRepository,
    @Named("Thread") threadScheduler: Scheduler?,
    @Named("PostExecution") postExecutionScheduler: Scheduler?,
    application: Application?) : UseCase<CreateWalletUseCaseValue,
        @JvmSuppressWildcards Data,
        PaymentsRepository>(repository, threadScheduler, postExecutionScheduler, application) {

    override fun getLiveData(requestValues: CreateWalletUseCaseValue): LiveData<Result<Data>> {
        val data: MediatorLiveData<Result<Data>> = MediatorLiveData()
        data.postValue(Result.Loading(null))

        GlobalScope.launch {
            try {
                val response = repository.createWalletAsync(requestValues.wallet).await()
                // hasErrors is checked before data is read, so a response with errors gives
                // Failure even if it also carries data.
                val result: Result<Data> = if (hasErrors(response)) {
                    Result.Failure(getErrorList(response))
                } else {
                    Result.Success(response.data)
                }
                data.postValue(result)
            } catch (e: Exception) {
                Timber.e(e.message)
                // Any thrown exception becomes a single code-0 error, so the LiveData still ends
                // in Failure.
                data.postValue(Result.Failure(arrayListOf(BMError(0, ""))))
            }
        }

        return data
    }

    /**
     * The Rx path completes at once without emitting and never calls the repository, so a wallet
     * is created only through getLiveData.
     */
    override fun buildObservable(requestValues: CreateWalletUseCaseValue?): Observable<Data> {
        return Observable.empty()
    }

}
