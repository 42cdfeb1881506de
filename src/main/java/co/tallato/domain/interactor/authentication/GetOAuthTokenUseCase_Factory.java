/*
 * Hands out new GetOAuthTokenUseCase objects for injection. Each one is built from the current
 * values of an authentication repository provider and an ErrorHandler provider, and create and the
 * constructor are two equivalent ways to wire the factory.
 */
package co.tallato.domain.interactor.authentication;

import co.tallato.domain.model.common.ErrorHandler;
import co.tallato.domain.repository.AuthenticationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetOAuthTokenUseCase_Factory implements Factory<GetOAuthTokenUseCase> {
  private final Provider<AuthenticationRepository> repositoryProvider;

  private final Provider<ErrorHandler> errorHandlerProvider;

  public GetOAuthTokenUseCase_Factory(Provider<AuthenticationRepository> repositoryProvider,
      Provider<ErrorHandler> errorHandlerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  @Override
  public GetOAuthTokenUseCase get() {
    // The repository comes first and the error handler second, matching the order of the use case
    // constructor's parameters. No instance is reused between calls.
    return new GetOAuthTokenUseCase(repositoryProvider.get(), errorHandlerProvider.get());
  }

  public static GetOAuthTokenUseCase_Factory create(
      Provider<AuthenticationRepository> repositoryProvider,
      Provider<ErrorHandler> errorHandlerProvider) {
    return new GetOAuthTokenUseCase_Factory(repositoryProvider, errorHandlerProvider);
  }
}
