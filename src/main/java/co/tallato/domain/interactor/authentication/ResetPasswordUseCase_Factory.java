/*
 * Constructs ResetPasswordUseCase for the injection graph. The repository and the error handler
 * are drawn from stored providers each time get is called, so every call yields a new instance.
 */
package co.tallato.domain.interactor.authentication;

import co.tallato.domain.model.common.ErrorHandler;
import co.tallato.domain.repository.AuthenticationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResetPasswordUseCase_Factory implements Factory<ResetPasswordUseCase> {
  private final Provider<AuthenticationRepository> repositoryProvider;

  private final Provider<ErrorHandler> handlerProvider;

  public ResetPasswordUseCase_Factory(Provider<AuthenticationRepository> repositoryProvider,
      Provider<ErrorHandler> handlerProvider) {
    // The providers are kept as given, with no null checks. A null provider only fails when get
    // calls into it, not when the factory is created.
    this.repositoryProvider = repositoryProvider;
    this.handlerProvider = handlerProvider;
  }

  @Override
  public ResetPasswordUseCase get() {
    return new ResetPasswordUseCase(repositoryProvider.get(), handlerProvider.get());
  }

  public static ResetPasswordUseCase_Factory create(
      Provider<AuthenticationRepository> repositoryProvider,
      Provider<ErrorHandler> handlerProvider) {
    return new ResetPasswordUseCase_Factory(repositoryProvider, handlerProvider);
  }
}
