/*
 * Fetches the wallet load-money configuration as an Rx observable of Data. The UseCase base class
 * runs it on the injected thread and post-execution schedulers.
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

class GetWalletLoadMoneyConfigUseCase @Inject constructor(repository: PaymentsRepository?, @Named("Thread")
threadScheduler: Scheduler?, @Named("PostExecution")
                                                   postExecutionScheduler: Scheduler?, application: Application?) :
        UseCase<GetWalletLoadMoneyConfigUseCaseValues, Data, PaymentsRepository>(repository,
                threadScheduler, postExecutionScheduler, application) {

    /**
     * The request values are never read, so the result does not depend on them. The repository's
     * observable is returned with no mapping or error handling here.
     */
    override fun buildObservable(requestValues: GetWalletLoadMoneyConfigUseCaseValues):
            Observable<Data>? {
        return repository.getWalletLoadMoneyConfiguration()
    }
}
