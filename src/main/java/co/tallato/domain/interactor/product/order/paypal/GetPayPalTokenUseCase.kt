/*
 * Rx use case that reads the PayPal token reply from the product repository and maps it to the
 * client token string. A reply that lists errors becomes a failed stream instead.
 */
package co.tallato.domain.interactor.product.order.paypal

import android.app.Application

import co.tallato.domain.error.TallatoException
import co.tallato.domain.interactor.UseCase
import co.tallato.domain.interactor.product.GetPayPalTokenRequestValue
import co.tallato.domain.repository.ProductRepository

import javax.inject.Inject
import javax.inject.Named

import rx.Observable
import rx.Scheduler

/**
 * Emits the Braintree client token that starts the PayPal flow.
 */
class GetPayPalTokenUseCase @Inject constructor(
    repository: ProductRepository,
    @Named("Thread") threadScheduler: Scheduler,
    @Named("PostExecution") postExecutionScheduler: Scheduler,
    application: Application
) : UseCase<GetPayPalTokenRequestValue, String, ProductRepository>(repository, threadScheduler, postExecutionScheduler, application) {

    /**
     * requestValues is nullable because UseCase.execute passes null; this method never reads it.
     */
    override fun buildObservable(requestValues: GetPayPalTokenRequestValue?): Observable<String> {
        return repository.payPalToken.map {
            // Throwing inside map makes RxJava deliver the TallatoException through onError. Only
            // the first error is kept, and hasErrors has already checked that the list is not
            // empty, so first() has an element to return.
            if (hasErrors(it)) throw TallatoException.fromError(it.errors.first())
            it.data.brainTreeClientToken
        }
    }
}
