/*
 * Fetches the signed-in user's profile on a background coroutine and reports it through a LiveData
 * of Result values. Observers get Loading first. They then get Failure, built from the response
 * errors or from a thrown exception, or Success after the user has been saved to local storage.
 * buildObservable returns an empty observable, so results arrive only through getLiveData.
 */
package co.tallato.domain.interactor.authentication

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

import co.tallato.domain.interactor.UseCase
import co.tallato.domain.model.common.Result
import co.tallato.domain.model.common.api_response_data.UserProfileData
import co.tallato.domain.repository.AuthenticationRepository
import co.tallato.sdk.UserInfoDatabaseManager

import javax.inject.Inject
import javax.inject.Named

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import rx.Scheduler

import timber.log.Timber

class GetUser @Inject constructor(repository: AuthenticationRepository,
                                  @Named("Thread")
                                  threadScheduler: Scheduler,
                                  @Named("PostExecution")
                                  postExecutionScheduler: Scheduler,
                                  val application: Application)
  : UseCase<GetOAuthTokenUseCase.SignInRequestValues, UserProfileData, AuthenticationRepository>(repository, threadScheduler,
                                                                                                 postExecutionScheduler, application) {

  /**
   * requestValues is never read, so passing null works the same as passing real values.
   */
  override fun getLiveData(requestValues: GetOAuthTokenUseCase.SignInRequestValues?): LiveData<Result<UserProfileData>> {
    val data = MediatorLiveData<Result<UserProfileData>>()

    // postValue is safe to call from any thread. It keeps only the latest pending value, so a very
    // fast result may replace Loading before it is delivered.
    data.postValue(Result.Loading(null))

    GlobalScope.launch {
      try {
        val response = repository.getUserAsync().await()
        if (response.hasErrors()) {
          data.postValue(Result.Failure(response.errors))
        } else {
          // The user is stored before Success is posted, so an observer that reacts to Success can
          // already read the saved record.
          UserInfoDatabaseManager
            .getInstance(application.applicationContext).saveUser(response.data.user)
          data.postValue(Result.Success(response.data))
        }
      } catch (exception: Exception) {
        Timber.e(exception.message)
        data.postValue(Result.Failure(getErrorsList(exception)))
      }
    }

    return data
  }

  override fun buildObservable(requestValues: GetOAuthTokenUseCase.SignInRequestValues): rx.Observable<UserProfileData> {
    return rx.Observable.empty()
  }
}
