/*
 * Looks up the payment methods an organization accepts and reduces the repository response to a
 * plain list of names. The UseCase base class receives the repository, both schedulers and the
 * application; this class supplies only the observable it builds.
 */
package co.tallato.domain.interactor.product

import android.app.Application

import co.tallato.domain.interactor.UseCase
import co.tallato.domain.repository.ProductRepository

import javax.inject.Inject
import javax.inject.Named

import rx.Observable
import rx.Scheduler

class GetAcceptedPaymentMethodsUseCase @Inject constructor(
        repository: ProductRepository,
        @Named("Thread") threadScheduler: Scheduler,
        @Named("PostExecution") postExecutionScheduler: Scheduler,
        application: Application
) : UseCase<GetAcceptedPaymentMethodsUseCaseValue, List<String>, ProductRepository>(repository, threadScheduler, postExecutionScheduler, application) {

    override fun buildObservable(requestValues: GetAcceptedPaymentMethodsUseCaseValue): Observable<List<String>> {
        // Each ?. step stops at the first null, so a missing response, data or
        // acceptedPaymentMethod emits null instead of throwing.
        return repository.getAcceptedPaymentMethods(requestValues.organizationUuid).map { it?.data?.acceptedPaymentMethod?.allPaymentMethods }
    }
}
