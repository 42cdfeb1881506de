/*
 * Produces GetUser instances for injection. Four providers are captured once, and on each get the
 * repository, the two schedulers and the Application are fetched and passed to a new GetUser.
 */
package co.tallato.domain.interactor.authentication;

import android.app.Application;

import co.tallato.domain.repository.AuthenticationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class GetUser_Factory implements Factory<GetUser> {
  private final Provider<AuthenticationRepository> repositoryProvider;

  /**
   * This field has the same type as the post-execution provider below, so the order of the second
   * and third arguments is the only thing that separates them.
   */
  private final Provider<Scheduler> threadSchedulerProvider;

  private final Provider<Scheduler> postExecutionSchedulerProvider;

  private final Provider<Application> applicationProvider;

  public GetUser_Factory(Provider<AuthenticationRepository> repositoryProvider,
      Provider<Scheduler> threadSchedulerProvider,
      Provider<Scheduler> postExecutionSchedulerProvider, Provider<Application> applicationProvider) {
    this.repositoryProvider = repositoryProvider;
    this.threadSchedulerProvider = threadSchedulerProvider;
    this.postExecutionSchedulerProvider = postExecutionSchedulerProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public GetUser get() {
    // Nothing is cached here, so two get calls return two separate objects unless the caller adds
    // scoping.
    return new GetUser(repositoryProvider.get(), threadSchedulerProvider.get(),
        postExecutionSchedulerProvider.get(), applicationProvider.get());
  }

  public static GetUser_Factory create(Provider<AuthenticationRepository> repositoryProvider,
      Provider<Scheduler> threadSchedulerProvider,
      Provider<Scheduler> postExecutionSchedulerProvider, Provider<Application> applicationProvider) {
    return new GetUser_Factory(repositoryProvider, threadSchedulerProvider,
        postExecutionSchedulerProvider, applicationProvider);
  }
}
