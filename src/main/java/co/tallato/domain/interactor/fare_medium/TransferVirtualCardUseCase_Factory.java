/*
 * Builds TransferVirtualCardUseCase instances for injection. It keeps providers for the fare
 * medium repository, two schedulers and the Application, and get pulls one value from each, in
 * that order, into a new use case.
 */
package co.tallato.domain.interactor.fare_medium;

import android.app.Application;

import co.tallato.domain.repository.FareMediumRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class TransferVirtualCardUseCase_Factory implements Factory<TransferVirtualCardUseCase> {
  private final Provider<FareMediumRepository> repositoryProvider;

  /**
   * This field has the same type as postExecutionSchedulerProvider. The order of the second and
   * third arguments in the constructor and in create is what keeps the two schedulers apart, since
   * a swap still compiles.
   */
  private final Provider<Scheduler> threadSchedulerProvider;

  private final Provider<Scheduler> postExecutionSchedulerProvider;

  private final Provider<Application> applicationProvider;

  public TransferVirtualCardUseCase_Factory(Provider<FareMediumRepository> repositoryProvider,
      Provider<Scheduler> threadSchedulerProvider,
      Provider<Scheduler> postExecutionSchedulerProvider,
      Provider<Application> applicationProvider) {
    this.repositoryProvider = repositoryProvider;
    this.threadSchedulerProvider = threadSchedulerProvider;
    this.postExecutionSchedulerProvider = postExecutionSchedulerProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public TransferVirtualCardUseCase get() {
    // Nothing is cached, so repeated calls yield distinct use cases built from the providers'
    // current values.
    return new TransferVirtualCardUseCase(repositoryProvider.get(), threadSchedulerProvider.get(),
        postExecutionSchedulerProvider.get(), applicationProvider.get());
  }

  public static TransferVirtualCardUseCase_Factory create(
      Provider<FareMediumRepository> repositoryProvider,
      Provider<Scheduler> threadSchedulerProvider,
      Provider<Scheduler> postExecutionSchedulerProvider,
      Provider<Application> applicationProvider) {
    return new TransferVirtualCardUseCase_Factory(repositoryProvider, threadSchedulerProvider,
        postExecutionSchedulerProvider, applicationProvider);
  }
}
