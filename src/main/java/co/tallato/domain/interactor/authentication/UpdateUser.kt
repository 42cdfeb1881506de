/*
 * Sends profile changes and then reloads the user, so the saved record and the Success value come
 * from the server, not from the submitted fields. The two requests run one after another on a
 * coroutine, and the reload runs only if the update reports no errors. Progress reaches observers
 * through a MutableLiveData as Loading, then Failure or Success. buildObservable returns an empty
 * observable.
 */
package co.tallato.domain.interactor.authentication

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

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

class UpdateUser @Inject constructor(repository: AuthenticationRepository,
                                     @Named("Thread")
                                     threadScheduler: Scheduler,
                                     @Named("PostExecution")
                                     postExecutionScheduler: Scheduler,
                                     val application: Application)
  : UseCase<UpdateUserRequestValues, UserProfileData, AuthenticationRepository>(repository, threadScheduler, postExecutionScheduler,
                                                                                application) {

  override fun getLiveData(requestValues: UpdateUserRequestValues): LiveData<Result<UserProfileData>> {
    val data = MutableLiveData<Result<UserProfileData>>()

    data.postValue(Result.Loading(null))

    GlobalScope.launch {
      try {
        // The entries are not changed here.
        val bmResponse = repository.updateUserAsync(requestValues.params).await()
        // The update's errors are checked with the base class helper hasErrors. The reload below
        // checks errors.isNotEmpty directly, so the two checks may not be the same.
        if (hasErrors(bmResponse)) {
          data.postValue(Result.Failure(bmResponse.errors))
        } else {
          // The profile is fetched again after a successful update, so the result shows the
          // server's stored fields.
          val response = repository.getUserAsync().await()
          if (response.errors.isNotEmpty()) {
            data.postValue(Result.Failure(response.errors))
          } else {
            UserInfoDatabaseManager
              .getInstance(application.applicationContext).saveUser(response.data.user)
            data.postValue(Result.Success(response.data))
          }
        }
      } catch (exception: Exception) {
        // Any exception from either request ends the flow here without logging; getErrorsList
        // turns it into the Failure error list.
        data.postValue(Result.Failure(getErrorsList(exception)))
      }
    }

    return data
  }

  override fun buildObservable(requestValues: UpdateUserRequestValues?): rx.Observable<UserProfileData> {
    return rx.Observable.empty()
  }

}
