/*
 * Supplies ResendVerificationEmailUseCase instances. It pairs the authentication repository
 * provider with the ErrorHandler provider and calls the use case constructor each time get runs.
 */
package co.tallato.domain.interactor.authentication;

import co.tallato.domain.model.common.ErrorHandler;
import co.tallato.domain.repository.AuthenticationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResendVerificationEmailUseCase_Factory implements Factory<ResendVerificationEmailUseCase> {
  private final Provider<AuthenticationRepository> repositoryProvider;

  private final Provider<ErrorHandler> handlerProvider;

  public ResendVerificationEmailUseCase_Factory(
      Provider<AuthenticationRepository> repositoryProvider,
      Provider<ErrorHandler> handlerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.handlerProvider = handlerProvider;
  }

  @Override
  public ResendVerificationEmailUseCase get() {
    return new ResendVerificationEmailUseCase(repositoryProvider.get(), handlerProvider.get());
  }

  /**
   * This static entry point does nothing beyond calling the constructor, so both paths yield an
   * equivalent factory that holds the same two providers in the same roles.
   */
  public static ResendVerificationEmailUseCase_Factory create(
      Provider<AuthenticationRepository> repositoryProvider,
      Provider<ErrorHandler> handlerProvider) {
    return new ResendVerificationEmailUseCase_Factory(repositoryProvider, handlerProvider);
  }
}
