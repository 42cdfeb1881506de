/*
 * Moves a pass to the requested destination and reports the outcome through LiveData rather than
 * Rx. getLiveData posts Loading, then on a global coroutine waits for the repository's transfer on
 * the IO dispatcher, clears the pass cache and reads the JSON reply. The first listed error
 * becomes a Failure; otherwise passes parsed from the reply become a Success. Exceptions thrown
 * along the way become Failures through the coroutine exception handler.
 */
package co.tallato.domain.interactor.passes

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import co.tallato.domain.interactor.UseCase
import co.tallato.domain.model.common.BMError
import co.tallato.domain.model.common.Result
import co.tallato.domain.repository.PassesRepository
import co.tallato.sdk.Api.JsonResponse
import co.tallato.sdk.Passes
import co.tallato.sdk.passcache.PassCacheManager
import com.google.gson.JsonObject
import java.io.IOException
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import rx.Observable
import rx.Scheduler
import timber.log.Timber

class TransferPassUseCase @Inject constructor(repository: PassesRepository,
                                              @Named("Thread") threadScheduler: Scheduler?,
                                              @Named("PostExecution") postExecutionScheduler: Scheduler?,
                                              application: Application?)
  : UseCase<TransferPassUseCaseValue, Passes, PassesRepository>(repository, threadScheduler, postExecutionScheduler, application) {

  companion object {
    const val CLOUD = "cloud"
    const val DEVICE = "device"
  }

  override fun getLiveData(requestValues: TransferPassUseCaseValue): LiveData<Result<Passes>> {
    val data = MediatorLiveData<Result<Passes>>().apply { postValue(Result.Loading(null)) }

    // Any exception thrown in the launched work ends up here: an IOException maps to error code
    // 109 and everything else to code 0, both with empty messages.
    val handler = CoroutineExceptionHandler { _, exception ->

      if (exception is IOException) {
        data.postValue(Result.Failure(arrayListOf(BMError(109, ""))))
      } else {
        data.postValue(Result.Failure(arrayListOf(BMError(code = 0, message = ""))))
      }

      Timber.e(exception)
    }

    GlobalScope.launch(handler) {
      var response: JsonObject? = null
      // join makes the outer coroutine wait, so response is set before it is read below.
      launch(Dispatchers.IO) {
        response = repository.transferPassAsync(requestValues.passUuid, requestValues.destination).await()
      }.join()
      // The cached pages of passes predate the move; the next load asks the server again.
      PassCacheManager.get().evictAll()

      val error = JsonResponse(response.toString())
      // Only the first entry in errors is reported, and a missing code becomes 0 through optInt.
      if (error.errors.length() > 0) {
        val jsonObject = error.errors.getJSONObject(0)
        val errorMessage = jsonObject.optString("message") ?: ""
        val errorCode = jsonObject.optInt("code")

        data.postValue(Result.Failure(listOf(BMError(code = errorCode, message = errorMessage))))
      } else {
        var passes: Passes? = null
        launch(Dispatchers.IO) {
            passes = loadPasses(error)
          }.join()

        data.postValue(Result.Success(passes))
      }
    }

    return data
  }

  /**
   * Always empty, since this use case delivers its results only through getLiveData.
   */
  override fun buildObservable(requestValues: TransferPassUseCaseValue?): Observable<Passes> {
    return Observable.empty()
  }
}
