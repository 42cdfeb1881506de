/*
 * Builds GetAutoLoadConfigUseCase objects for the injection graph. It uses a FareMediumRepository
 * provider and an ErrorHandler provider, both stored at construction and read each time get runs.
 */
package co.tallato.domain.interactor.fare_medium;

import co.tallato.domain.model.common.ErrorHandler;
import co.tallato.domain.repository.FareMediumRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetAutoLoadConfigUseCase_Factory implements Factory<GetAutoLoadConfigUseCase> {
  private final Provider<FareMediumRepository> fareMediumRepositoryProvider;

  private final Provider<ErrorHandler> errorHandlerProvider;

  public GetAutoLoadConfigUseCase_Factory(
      Provider<FareMediumRepository> fareMediumRepositoryProvider,
      Provider<ErrorHandler> errorHandlerProvider) {
    this.fareMediumRepositoryProvider = fareMediumRepositoryProvider;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  @Override
  public GetAutoLoadConfigUseCase get() {
    // Returns a new use case per call, with the repository and the handler passed in that order to
    // match the use case constructor. No provider value is held in this factory between calls.
    return new GetAutoLoadConfigUseCase(fareMediumRepositoryProvider.get(), errorHandlerProvider.get());
  }

  public static GetAutoLoadConfigUseCase_Factory create(
      Provider<FareMediumRepository> fareMediumRepositoryProvider,
      Provider<ErrorHandler> errorHandlerProvider) {
    return new GetAutoLoadConfigUseCase_Factory(fareMediumRepositoryProvider, errorHandlerProvider);
  }
}
