/*
 * Builds RegisterNewUserUseCase objects for injection from a repository provider and an
 * ErrorHandler provider, reading both afresh on every get call.
 */
package co.tallato.domain.interactor.authentication;

import co.tallato.domain.model.common.ErrorHandler;
import co.tallato.domain.repository.AuthenticationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegisterNewUserUseCase_Factory implements Factory<RegisterNewUserUseCase> {
  private final Provider<AuthenticationRepository> repositoryProvider;

  private final Provider<ErrorHandler> handlerProvider;

  public RegisterNewUserUseCase_Factory(Provider<AuthenticationRepository> repositoryProvider,
      Provider<ErrorHandler> handlerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.handlerProvider = handlerProvider;
  }

  @Override
  public RegisterNewUserUseCase get() {
    // Provider values are fetched at call time, not when the factory is built. Whatever the
    // bindings return at this moment is what the new use case receives, and the factory holds
    // nothing between calls.
    return new RegisterNewUserUseCase(repositoryProvider.get(), handlerProvider.get());
  }

  public static RegisterNewUserUseCase_Factory create(
      Provider<AuthenticationRepository> repositoryProvider,
      Provider<ErrorHandler> handlerProvider) {
    return new RegisterNewUserUseCase_Factory(repositoryProvider, handlerProvider);
  }
}
