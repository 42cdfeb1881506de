/*
 * Fetches an organization's payment methods from the payments repository in two forms: an Rx
 * observable that the UseCase base class runs on the injected schedulers, and LiveData filled from
 * a coroutine. The LiveData path posts Loading first, then either a Failure or a Success built
 * from the repository response.
 */
package co.tallato.domain.interactor.payments

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

import co.tallato.domain.interactor.UseCase
import co.tallato.domain.model.common.BMError
import co.tallato.domain.model.common.Result
import co.tallato.domain.repository.PaymentsRepository
import co.tallato.sdk.model.payment_methods.PaymentMethods

import com.google.gson.Gson

import javax.inject.Inject
import javax.inject.Named

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import rx.Observable
import rx.Scheduler

import timber.log.Timber

class GetPaymentMethodsUseCase @Inject constructor(repository: PaymentsRepository?, @Named("Thread")
threadScheduler: Scheduler?, @Named("PostExecution")
                                                   postExecutionScheduler: Scheduler?, application: Application?) :
        UseCase<GetPaymentMethodsUseCaseValue, PaymentMethods, PaymentsRepository>(repository,
                threadScheduler, postExecutionScheduler, application) {

    /**
     * Both the request and its organizationUUID must be non-null, or the !! operators throw a
     * NullPointerException. Each item the repository emits passes through mapToPaymentMethods.
     */
    override fun buildObservable(requestValues: GetPaymentMethodsUseCaseValue?): Observable<PaymentMethods>? =
            repository.getPaymentMethods(requestValues!!.organizationUUID!!).map(::mapToPaymentMethods)

    /**
     * Method to get a LiveData response for payment methods
     * @return Result<PaymentMethods>
     */
    override fun getLiveData(requestValues: GetPaymentMethodsUseCaseValue?): LiveData<Result<PaymentMethods>> {
        val liveData = MediatorLiveData<Result<PaymentMethods>>()
        // Loading is posted first so observers can show progress. postValue hands values to the
        // main thread, so a fast result may replace it before it is delivered.
        liveData.postValue(Result.Loading(null))
        GlobalScope.launch {
            try {
                // await suspends until the response arrives; a failure here jumps to the catch
                // block below.
                val response = repository.getPaymentMethodsAsync().await()
                when (hasErrors(response)){
                    true -> liveData.postValue(Result.Failure(getErrorList(response)))
                    else -> {
                        // Writing response.data to JSON and parsing it back turns it into
                        // PaymentMethods by matching field names.
                        val paymentMethods = Gson().run {
                            val data = this.toJson(response.data)
                            this.fromJson(data, PaymentMethods::class.java)
                        }
                        liveData.postValue(Result.Success(paymentMethods))
                    }
                }
            }catch (exception: Exception){
                Timber.e(exception.message)
                // Any exception, including a Gson parse error, becomes a one-item error list, so
                // observers get a Failure instead of staying on Loading.
                liveData.postValue(Result.Failure(arrayListOf(BMError(0, ""))))
            }
        }
        // This returns at once, before the coroutine finishes.
        return liveData
    }
}
