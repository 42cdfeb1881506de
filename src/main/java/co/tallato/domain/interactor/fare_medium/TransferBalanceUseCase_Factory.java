/*
 * Supplies TransferBalanceUseCase to the injection graph from a FareMediumRepository provider and
 * an ErrorHandler provider. It builds a separate use case each time get is called.
 */
package co.tallato.domain.interactor.fare_medium;

import co.tallato.domain.model.common.ErrorHandler;
import co.tallato.domain.repository.FareMediumRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TransferBalanceUseCase_Factory implements Factory<TransferBalanceUseCase> {
  private final Provider<FareMediumRepository> fareMediumRepositoryProvider;

  private final Provider<ErrorHandler> errorHandlerProvider;

  public TransferBalanceUseCase_Factory(Provider<FareMediumRepository> fareMediumRepositoryProvider,
      Provider<ErrorHandler> errorHandlerProvider) {
    this.fareMediumRepositoryProvider = fareMediumRepositoryProvider;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  @Override
  public TransferBalanceUseCase get() {
    return new TransferBalanceUseCase(fareMediumRepositoryProvider.get(), errorHandlerProvider.get());
  }

  /**
   * This is the static counterpart of the constructor and takes the same two arguments. Neither
   * path adds checks or caching, so both give an equivalent factory.
   */
  public static TransferBalanceUseCase_Factory create(
      Provider<FareMediumRepository> fareMediumRepositoryProvider,
      Provider<ErrorHandler> errorHandlerProvider) {
    return new TransferBalanceUseCase_Factory(fareMediumRepositoryProvider, errorHandlerProvider);
  }
}
