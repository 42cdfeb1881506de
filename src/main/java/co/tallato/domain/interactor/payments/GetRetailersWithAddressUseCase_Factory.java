/*
 * Builds GetRetailersWithAddressUseCase objects from a payments repository provider and an error
 * handler provider. The static create method and the constructor do the same thing. Neither
 * touches the providers, which are resolved only when get runs.
 */
package co.tallato.domain.interactor.payments;

import co.tallato.domain.model.common.ErrorHandler;
import co.tallato.domain.repository.PaymentsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetRetailersWithAddressUseCase_Factory implements Factory<GetRetailersWithAddressUseCase> {
  private final Provider<PaymentsRepository> repositoryProvider;

  private final Provider<ErrorHandler> errorHandlerProvider;

  public GetRetailersWithAddressUseCase_Factory(Provider<PaymentsRepository> repositoryProvider,
      Provider<ErrorHandler> errorHandlerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  @Override
  public GetRetailersWithAddressUseCase get() {
    // Each call yields a separate use case. The providers decide whether the repository and
    // handler inside it are shared.
    return new GetRetailersWithAddressUseCase(repositoryProvider.get(), errorHandlerProvider.get());
  }

  public static GetRetailersWithAddressUseCase_Factory create(
      Provider<PaymentsRepository> repositoryProvider,
      Provider<ErrorHandler> errorHandlerProvider) {
    return new GetRetailersWithAddressUseCase_Factory(repositoryProvider, errorHandlerProvider);
  }
}
