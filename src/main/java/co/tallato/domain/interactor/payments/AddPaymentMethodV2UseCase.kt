/*
 * Adds a payment method through the repository's V2 call and reports the outcome in two ways: as
 * LiveData that goes from Loading to Success or Failure, and as an Rx Observable. Both send the
 * request value's PostPaymentMethod and read the BMResponse with hasErrors and getErrorList. The
 * LiveData path starts work at once on a GlobalScope coroutine, while the Observable waits until
 * it is subscribed.
 */
package co.tallato.domain.interactor.payments

import android.app.Application

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import co.tallato.domain.error.TallatoException
import co.tallato.domain.interactor.UseCase
import co.tallato.domain.model.common.BMError
import co.tallato.domain.model.common.BMResponse
import co.tallato.domain.model.common.Result
import co.tallato.domain.repository.PaymentsRepository
import co.tallato.sdk.model.payment_methods.PaymentMethods
import co.tallato.sdk.post_body.PostPaymentMethod

import javax.inject.Inject
import javax.inject.Named

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import rx.Observable
import rx.Scheduler

import timber.log.Timber

class AddPaymentMethodV2UseCase @Inject constructor(
    repository: PaymentsRepository,
    @Named("Thread") threadScheduler: Scheduler,
    @Named("PostExecution") postExecutionScheduler: Scheduler,
    application: Application) : UseCase<AddPaymentMethodV2UseCase.AddPaymentMethodUseCaseValue, @JvmSuppressWildcards PaymentMethods, PaymentsRepository>
(repository, threadScheduler, postExecutionScheduler, application) {

    /**
     * The LiveData is returned before the request finishes, and every value arrives through
     * postValue. If the result is posted before Loading reaches the main thread, observers may see
     * only the result.
     */
    override fun getLiveData(requestValues: AddPaymentMethodUseCaseValue): MutableLiveData<Result<PaymentMethods>> {
        val data: MediatorLiveData<Result<PaymentMethods>> = MediatorLiveData()
        data.postValue(Result.Loading(null))
        GlobalScope.launch {
            try {
                val response: BMResponse = repository.addV2PaymentMethodAsync(requestValues.postPaymentMethod).await()
                if(hasErrors(response)) {
                    val list = getErrorList(response)
                    data.postValue(Result.Failure(list))
                }else{
                    // A null paymentMethods throws here, inside the try, so it ends as the Failure
                    // below and not as a Success.
                    val paymentMethods = response.data.paymentMethods!!
                    data.postValue(Result.Success(paymentMethods))
                }
            } catch (e: Exception) {
                    Timber.e(e.message)
                // Any exception, from the call or from the unwrap above, becomes a one-element
                // error list with code 0.
                val errors:ArrayList<BMError> = arrayListOf(BMError(0, ""))
                data.postValue(Result.Failure(errors))
            }
        }
        return data
    }

    /**
     * The Rx path makes the same V2 call as getLiveData; a response with errors becomes a
     * TallatoException of its first error, otherwise it is unwrapped to its paymentMethods.
     */
    override fun buildObservable(requestValues: AddPaymentMethodUseCaseValue
    ): Observable<@JvmSuppressWildcards PaymentMethods> {
        // runBlocking holds the subscribing thread until the response arrives.
        return Observable.fromCallable { runBlocking { repository.addV2PaymentMethodAsync(requestValues.postPaymentMethod).await() } }
            .flatMap { if (hasErrors(it)) Observable.error(TallatoException.fromError(getErrorList(it)[0])) else Observable.just(it.data.paymentMethods) }
    }

    class AddPaymentMethodUseCaseValue(val postPaymentMethod: PostPaymentMethod) : RequestValues
}
