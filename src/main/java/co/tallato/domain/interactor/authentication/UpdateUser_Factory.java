/*
 * Creates UpdateUser objects on demand. The constructor records providers for the repository, a
 * work scheduler, a post-execution scheduler and the Application, and get draws one value from
 * each to build the use case.
 */
package co.tallato.domain.interactor.authentication;

import android.app.Application;

import co.tallato.domain.repository.AuthenticationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class UpdateUser_Factory implements Factory<UpdateUser> {
  private final Provider<AuthenticationRepository> repositoryProvider;

  private final Provider<Scheduler> threadSchedulerProvider;

  /**
   * This field shares its type with threadSchedulerProvider. Passing the two scheduler providers
   * in the wrong order still compiles, but it swaps which scheduler the use case gets.
   */
  private final Provider<Scheduler> postExecutionSchedulerProvider;

  private final Provider<Application> applicationProvider;

  public UpdateUser_Factory(Provider<AuthenticationRepository> repositoryProvider,
      Provider<Scheduler> threadSchedulerProvider,
      Provider<Scheduler> postExecutionSchedulerProvider, Provider<Application> applicationProvider) {
    this.repositoryProvider = repositoryProvider;
    this.threadSchedulerProvider = threadSchedulerProvider;
    this.postExecutionSchedulerProvider = postExecutionSchedulerProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public UpdateUser get() {
    // The argument order here mirrors the UpdateUser constructor. Each call builds a fresh
    // instance, and the providers are asked left to right.
    return new UpdateUser(repositoryProvider.get(), threadSchedulerProvider.get(),
        postExecutionSchedulerProvider.get(), applicationProvider.get());
  }

  public static UpdateUser_Factory create(Provider<AuthenticationRepository> repositoryProvider,
      Provider<Scheduler> threadSchedulerProvider,
      Provider<Scheduler> postExecutionSchedulerProvider, Provider<Application> applicationProvider) {
    return new UpdateUser_Factory(repositoryProvider, threadSchedulerProvider,
        postExecutionSchedulerProvider, applicationProvider);
  }
}
