/*
 * Builds TransferBalanceViewModel instances from three use-case providers. Each get call asks
 * every provider for an instance and constructs a new view model. The factory therefore keeps no
 * view model of its own, and whether use cases are shared depends on what the providers return.
 * The static create method only calls the constructor.
 */
package co.tallato.transfer_balance;

import co.tallato.domain.interactor.fare_medium.GetAutoLoadConfigUseCase;
import co.tallato.domain.interactor.fare_medium.GetCachedFareMediumUseCase;
import co.tallato.domain.interactor.fare_medium.TransferBalanceUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TransferBalanceViewModel_Factory implements Factory<TransferBalanceViewModel> {
  private final Provider<GetCachedFareMediumUseCase> getCachedFareMediumUseCaseProvider;

  private final Provider<GetAutoLoadConfigUseCase> getAutoLoadConfigUseCaseProvider;

  private final Provider<TransferBalanceUseCase> transferBalanceUseCaseProvider;

  public TransferBalanceViewModel_Factory(
      Provider<GetCachedFareMediumUseCase> getCachedFareMediumUseCaseProvider,
      Provider<GetAutoLoadConfigUseCase> getAutoLoadConfigUseCaseProvider,
      Provider<TransferBalanceUseCase> transferBalanceUseCaseProvider) {
    this.getCachedFareMediumUseCaseProvider = getCachedFareMediumUseCaseProvider;
    this.getAutoLoadConfigUseCaseProvider = getAutoLoadConfigUseCaseProvider;
    this.transferBalanceUseCaseProvider = transferBalanceUseCaseProvider;
  }

  @Override
  public TransferBalanceViewModel get() {
    // The arguments follow the view model constructor's parameter order: cached fare medium,
    // auto-load config, transfer balance.
    return new TransferBalanceViewModel(getCachedFareMediumUseCaseProvider.get(), getAutoLoadConfigUseCaseProvider.get(), transferBalanceUseCaseProvider.get());
  }

  /**
   * Equivalent to calling the constructor directly with the same three providers.
   */
  public static TransferBalanceViewModel_Factory create(
      Provider<GetCachedFareMediumUseCase> getCachedFareMediumUseCaseProvider,
      Provider<GetAutoLoadConfigUseCase> getAutoLoadConfigUseCaseProvider,
      Provider<TransferBalanceUseCase> transferBalanceUseCaseProvider) {
    return new TransferBalanceViewModel_Factory(getCachedFareMediumUseCaseProvider, getAutoLoadConfigUseCaseProvider, transferBalanceUseCaseProvider);
  }
}
