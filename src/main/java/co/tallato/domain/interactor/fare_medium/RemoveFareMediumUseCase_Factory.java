/*
 * Creates RemoveFareMediumUseCase objects for injection. It keeps a repository provider and an
 * ErrorHandler provider and passes their current values to the constructor on each get.
 */
package co.tallato.domain.interactor.fare_medium;

import co.tallato.domain.model.common.ErrorHandler;
import co.tallato.domain.repository.FareMediumRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoveFareMediumUseCase_Factory implements Factory<RemoveFareMediumUseCase> {
  private final Provider<FareMediumRepository> repositoryProvider;

  private final Provider<ErrorHandler> handlerProvider;

  public RemoveFareMediumUseCase_Factory(Provider<FareMediumRepository> repositoryProvider,
      Provider<ErrorHandler> handlerProvider) {
    // The providers are stored without null checks, so a null one fails only once get calls into
    // it.
    this.repositoryProvider = repositoryProvider;
    this.handlerProvider = handlerProvider;
  }

  @Override
  public RemoveFareMediumUseCase get() {
    return new RemoveFareMediumUseCase(repositoryProvider.get(), handlerProvider.get());
  }

  public static RemoveFareMediumUseCase_Factory create(
      Provider<FareMediumRepository> repositoryProvider,
      Provider<ErrorHandler> handlerProvider) {
    return new RemoveFareMediumUseCase_Factory(repositoryProvider, handlerProvider);
  }
}
