/*
 * Supplies GetAllVirtualCardsUseCase instances for injection. It captures providers for the fare
 * medium repository, two schedulers and the Application, then reads each one once per get call to
 * construct a new use case.
 */
package co.tallato.domain.interactor.fare_medium;

import android.app.Application;

import co.tallato.domain.repository.FareMediumRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class GetAllVirtualCardsUseCase_Factory implements Factory<GetAllVirtualCardsUseCase> {
  private final Provider<FareMediumRepository> repositoryProvider;

  /**
   * This provider is passed to the use case as its second argument. It shares its type with the
   * post-execution provider, so the compiler cannot catch the two being swapped in the constructor
   * or in create.
   */
  private final Provider<Scheduler> threadSchedulerProvider;

  private final Provider<Scheduler> postExecutionSchedulerProvider;

  private final Provider<Application> applicationProvider;

  public GetAllVirtualCardsUseCase_Factory(Provider<FareMediumRepository> repositoryProvider,
      Provider<Scheduler> threadSchedulerProvider,
      Provider<Scheduler> postExecutionSchedulerProvider, Provider<Application> applicationProvider) {
    this.repositoryProvider = repositoryProvider;
    this.threadSchedulerProvider = threadSchedulerProvider;
    this.postExecutionSchedulerProvider = postExecutionSchedulerProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public GetAllVirtualCardsUseCase get() {
    // Each get returns a separate instance, and the providers are consulted left to right in
    // constructor order.
    return new GetAllVirtualCardsUseCase(repositoryProvider.get(), threadSchedulerProvider.get(),
        postExecutionSchedulerProvider.get(), applicationProvider.get());
  }

  /**
   * Mirrors the constructor argument for argument and adds no checks or caching of its own.
   */
  public static GetAllVirtualCardsUseCase_Factory create(
      Provider<FareMediumRepository> repositoryProvider,
      Provider<Scheduler> threadSchedulerProvider,
      Provider<Scheduler> postExecutionSchedulerProvider,
      Provider<Application> applicationProvider) {
    return new GetAllVirtualCardsUseCase_Factory(repositoryProvider, threadSchedulerProvider,
        postExecutionSchedulerProvider, applicationProvider);
  }
}
