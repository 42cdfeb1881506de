/*
 * Changes the user's password through the authentication repository and reports the outcome as
 * LiveData. getLiveData posts Loading first. A GlobalScope coroutine then awaits the repository
 * call and posts Success with the response's success flag, or Failure with an error list.
 */
package co.tallato.domain.interactor.authentication

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

import co.tallato.domain.interactor.UseCase
import co.tallato.domain.model.common.BMError
import co.tallato.domain.model.common.BMResponse
import co.tallato.domain.model.common.Result
import co.tallato.domain.repository.AuthenticationRepository

import javax.inject.Inject
import javax.inject.Named

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import rx.Observable
import rx.Scheduler

import timber.log.Timber

class ChangePasswordUseCase @Inject constructor(
    repository: AuthenticationRepository?,
    @Named("Thread") threadScheduler: Scheduler?,
    @Named("PostExecution") postExecutionScheduler: Scheduler?,
    application: Application?
) : UseCase<ChangePasswordRequestValues?, Boolean, AuthenticationRepository>(repository, threadScheduler, postExecutionScheduler, application) {
    /**
     * Emits nothing and completes; results come only from getLiveData.
     */
    override fun buildObservable(requestValues: ChangePasswordRequestValues?): Observable<Boolean> {
        return Observable.empty()
    }

    override fun getLiveData(requestValues: ChangePasswordRequestValues?): LiveData<Result<Boolean>> {
        val data = MediatorLiveData<Result<Boolean>>()
        // postValue hands the value to the main thread, so a later post made before dispatch can
        // replace Loading before observers see it.
        data.postValue(Result.Loading(null))
        GlobalScope.launch {
            try {
                // A null requestValues sends null params. A failure raised inside await is thrown
                // here and handled by the catch below.
                val bmResponse: BMResponse = repository.changePassword(requestValues?.params).await()
                if (hasErrors(bmResponse)) {
                    data.postValue(Result.Failure(getErrorList(bmResponse)))
                } else {
                    data.postValue(Result.Success(bmResponse.data.success))
                }
            } catch (throwable: Throwable) {
                Timber.e(throwable.message)
                // The cause is only logged; observers get one generic BMError with code 0.
                data.postValue(Result.Failure(arrayListOf(BMError(0, ""))))
            }
        }

        return data
    }
}
