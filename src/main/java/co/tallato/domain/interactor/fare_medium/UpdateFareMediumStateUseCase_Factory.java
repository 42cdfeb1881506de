/*
 * Produces UpdateFareMediumStateUseCase objects for injection. It stores a FareMediumRepository
 * provider and an ErrorHandler provider, and on each get it passes fresh values from both to the
 * constructor.
 */
package co.tallato.domain.interactor.fare_medium;

import co.tallato.domain.model.common.ErrorHandler;
import co.tallato.domain.repository.FareMediumRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateFareMediumStateUseCase_Factory implements Factory<UpdateFareMediumStateUseCase> {
  private final Provider<FareMediumRepository> repositoryProvider;

  private final Provider<ErrorHandler> handlerProvider;

  public UpdateFareMediumStateUseCase_Factory(Provider<FareMediumRepository> repositoryProvider,
      Provider<ErrorHandler> handlerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.handlerProvider = handlerProvider;
  }

  @Override
  public UpdateFareMediumStateUseCase get() {
    // Each call returns a distinct instance, and the factory itself holds no use case between
    // calls.
    return new UpdateFareMediumStateUseCase(repositoryProvider.get(), handlerProvider.get());
  }

  public static UpdateFareMediumStateUseCase_Factory create(
      Provider<FareMediumRepository> repositoryProvider,
      Provider<ErrorHandler> handlerProvider) {
    return new UpdateFareMediumStateUseCase_Factory(repositoryProvider, handlerProvider);
  }
}
