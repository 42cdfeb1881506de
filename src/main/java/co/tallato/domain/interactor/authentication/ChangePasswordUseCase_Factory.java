/*
 * Supplies ChangePasswordUseCase instances for dependency injection. It holds one provider for
 * each constructor dependency, and on each get call it pulls a value from every provider and
 * passes them to the use case's constructor. create takes the same arguments as the constructor
 * and is a static alternative to it.
 */
package co.tallato.domain.interactor.authentication;

import android.app.Application;

import co.tallato.domain.repository.AuthenticationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class ChangePasswordUseCase_Factory implements Factory<ChangePasswordUseCase> {
  private final Provider<AuthenticationRepository> repositoryProvider;

  /**
   * This field has the same type as postExecutionSchedulerProvider, so only argument position
   * tells the two apart. Swapping them in the constructor or in create still compiles but hands
   * each scheduler to the wrong slot.
   */
  private final Provider<Scheduler> threadSchedulerProvider;

  private final Provider<Scheduler> postExecutionSchedulerProvider;

  private final Provider<Application> applicationProvider;

  public ChangePasswordUseCase_Factory(Provider<AuthenticationRepository> repositoryProvider,
      Provider<Scheduler> threadSchedulerProvider,
      Provider<Scheduler> postExecutionSchedulerProvider, Provider<Application> applicationProvider) {
    this.repositoryProvider = repositoryProvider;
    this.threadSchedulerProvider = threadSchedulerProvider;
    this.postExecutionSchedulerProvider = postExecutionSchedulerProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ChangePasswordUseCase get() {
    // Builds a new use case on every call and asks the providers in turn, left to right. The
    // factory caches nothing.
    return new ChangePasswordUseCase(repositoryProvider.get(), threadSchedulerProvider.get(),
        postExecutionSchedulerProvider.get(), applicationProvider.get());
  }

  public static ChangePasswordUseCase_Factory create(
      Provider<AuthenticationRepository> repositoryProvider,
      Provider<Scheduler> threadSchedulerProvider,
      Provider<Scheduler> postExecutionSchedulerProvider, Provider<Application> applicationProvider) {
    return new ChangePasswordUseCase_Factory(repositoryProvider, threadSchedulerProvider,
        postExecutionSchedulerProvider, applicationProvider);
  }
}
