/*
 * Gives the injection graph new GetFareCappingUseCase objects. Each one is built from a
 * FareCappingRepository provider and an ErrorHandler provider, and both are queried on every get
 * call.
 */
package co.tallato.domain.interactor.fare_capping;

import co.tallato.domain.model.common.ErrorHandler;
import co.tallato.domain.repository.FareCappingRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetFareCappingUseCase_Factory implements Factory<GetFareCappingUseCase> {
  private final Provider<FareCappingRepository> repositoryProvider;

  private final Provider<ErrorHandler> errorHandlerProvider;

  public GetFareCappingUseCase_Factory(Provider<FareCappingRepository> repositoryProvider,
      Provider<ErrorHandler> errorHandlerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  @Override
  public GetFareCappingUseCase get() {
    // The factory keeps no instance between calls, so each call returns a separate use case
    // holding whatever the two providers yield at that moment.
    return new GetFareCappingUseCase(repositoryProvider.get(), errorHandlerProvider.get());
  }

  public static GetFareCappingUseCase_Factory create(
      Provider<FareCappingRepository> repositoryProvider,
      Provider<ErrorHandler> errorHandlerProvider) {
    return new GetFareCappingUseCase_Factory(repositoryProvider, errorHandlerProvider);
  }
}
