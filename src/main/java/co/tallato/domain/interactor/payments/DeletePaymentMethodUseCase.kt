/*
 * Deletes a payment method by its UUID by passing the repository's Observable straight to UseCase
 * together with the injected schedulers and application. Subscribers receive the BMResponse as it
 * comes from the repository.
 */
package co.tallato.domain.interactor.payments

import android.app.Application

import co.tallato.domain.interactor.UseCase
import co.tallato.domain.model.common.BMResponse
import co.tallato.domain.repository.PaymentsRepository

import javax.inject.Inject
import javax.inject.Named

import rx.Observable
import rx.Scheduler

class DeletePaymentMethodUseCase @Inject constructor(
    repository: PaymentsRepository,
    @Named("Thread") threadScheduler: Scheduler,
    @Named("PostExecution") postExecutionScheduler: Scheduler,
    application: Application
) : UseCase<DeletePaymentMethodUseCase.DeletePaymentMethodUseCaseValue, BMResponse, PaymentsRepository>
    (repository, threadScheduler, postExecutionScheduler, application) {

    override fun buildObservable(requestValues: DeletePaymentMethodUseCaseValue
    ): Observable<BMResponse> {
        // No hasErrors check runs here, so subscribers get the raw BMResponse and must look at its
        // errors themselves.
        return repository.deletePaymentMethod(requestValues.paymentUUID)
    }

    class DeletePaymentMethodUseCaseValue(val paymentUUID: String)
        : RequestValues
}
