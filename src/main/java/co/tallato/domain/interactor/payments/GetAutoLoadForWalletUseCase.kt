/*
 * Fetches autoload Data for a wallet as an Observable and passes the repository's stream through
 * unchanged. No LiveData override is declared in this file.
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

class GetAutoLoadForWalletUseCase @Inject constructor(
    repository: PaymentsRepository?,
    @Named("Thread") threadScheduler: Scheduler?,
    @Named("PostExecution") postExecutionScheduler: Scheduler?,
    application: Application?
) : UseCase<GetAutoLoadForWalletUseCaseValue, Data, PaymentsRepository>(
    repository,
    threadScheduler,
    postExecutionScheduler,
    application
) {


    override fun buildObservable(requestValues: GetAutoLoadForWalletUseCaseValue): Observable<Data> {
        // walletUuid is a var in the value class, so a change made before this runs changes which
        // wallet is queried.
        return repository.getAutoloadForWallet(requestValues.walletUuid)
    }

}
