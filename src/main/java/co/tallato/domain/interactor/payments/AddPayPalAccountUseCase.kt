/*
 * Rx use case that sends a JSON body to the payments repository to add a PayPal account, and emits
 * the Data the repository returns. UseCase.getObservable applies the thread schedulers to it.
 */
package co.tallato.domain.interactor.payments

import android.app.Application

import co.tallato.domain.interactor.UseCase
import co.tallato.domain.model.common.Data
import co.tallato.domain.repository.PaymentsRepository

import javax.inject.Inject
import javax.inject.Named

import rx.Observable
import rx.Scheduler

class AddPayPalAccountUseCase @Inject constructor(
    repository: PaymentsRepository,
    @Named("Thread") threadScheduler: Scheduler,
    @Named("PostExecution") postExecutionScheduler: Scheduler,
    application: Application
) : UseCase<AddPayPalAccountUseCaseValue, Data, PaymentsRepository>(repository, threadScheduler, postExecutionScheduler, application) {

    /**
     * The body is passed through untouched, and no error check is made here, so callers get
     * whatever Data the repository emits.
     */
    override fun buildObservable(requestValues: AddPayPalAccountUseCaseValue): Observable<Data> {
        return repository.addPayPalAccount(requestValues.jsonObject)
    }
}
