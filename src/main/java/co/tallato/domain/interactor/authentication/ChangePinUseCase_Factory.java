/*
 * Feeds ChangePinUseCase into the injection graph. It keeps a provider for the authentication
 * repository and one for the BmErrorHandler, and whenever get is called it combines a fresh value
 * from each into a new use case.
 */
package co.tallato.domain.interactor.authentication;

import co.tallato.domain.model.common.BmErrorHandler;
import co.tallato.domain.repository.AuthenticationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChangePinUseCase_Factory implements Factory<ChangePinUseCase> {
  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<BmErrorHandler> errorHandlerProvider;

  public ChangePinUseCase_Factory(Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<BmErrorHandler> errorHandlerProvider) {
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  @Override
  public ChangePinUseCase get() {
    // Each call yields a distinct instance. The providers are stored without checks, so a null one
    // surfaces as a NullPointerException here rather than at construction.
    return new ChangePinUseCase(authenticationRepositoryProvider.get(), errorHandlerProvider.get());
  }

  public static ChangePinUseCase_Factory create(
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<BmErrorHandler> errorHandlerProvider) {
    return new ChangePinUseCase_Factory(authenticationRepositoryProvider, errorHandlerProvider);
  }
}
