/*
 * Provides GetCachedFareMediumUseCase instances by combining the fare medium repository provider
 * and the ErrorHandler provider. The constructor only stores them, and get does the actual
 * building.
 */
package co.tallato.domain.interactor.fare_medium;

import co.tallato.domain.model.common.ErrorHandler;
import co.tallato.domain.repository.FareMediumRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetCachedFareMediumUseCase_Factory implements Factory<GetCachedFareMediumUseCase> {
  private final Provider<FareMediumRepository> fareMediumRepositoryProvider;

  private final Provider<ErrorHandler> errorHandlerProvider;

  public GetCachedFareMediumUseCase_Factory(
      Provider<FareMediumRepository> fareMediumRepositoryProvider,
      Provider<ErrorHandler> errorHandlerProvider) {
    this.fareMediumRepositoryProvider = fareMediumRepositoryProvider;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  @Override
  public GetCachedFareMediumUseCase get() {
    // Both providers are asked for a value on every call. Each returned use case is therefore new
    // and sees whatever those bindings yield at that moment.
    return new GetCachedFareMediumUseCase(fareMediumRepositoryProvider.get(), errorHandlerProvider.get());
  }

  public static GetCachedFareMediumUseCase_Factory create(
      Provider<FareMediumRepository> fareMediumRepositoryProvider,
      Provider<ErrorHandler> errorHandlerProvider) {
    return new GetCachedFareMediumUseCase_Factory(fareMediumRepositoryProvider, errorHandlerProvider);
  }
}
