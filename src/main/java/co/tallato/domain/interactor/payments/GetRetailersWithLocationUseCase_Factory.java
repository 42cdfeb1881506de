/*
 * Provides GetRetailersWithLocationUseCase by holding a payments repository provider and an error
 * handler provider and combining their results on demand. Building the factory through create or
 * the public constructor only stores the providers. The get method resolves both and returns a
 * fresh use case each time.
 */
package co.tallato.domain.interactor.payments;

import co.tallato.domain.model.common.ErrorHandler;
import co.tallato.domain.repository.PaymentsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetRetailersWithLocationUseCase_Factory implements Factory<GetRetailersWithLocationUseCase> {
  private final Provider<PaymentsRepository> repositoryProvider;

  private final Provider<ErrorHandler> errorHandlerProvider;

  public GetRetailersWithLocationUseCase_Factory(Provider<PaymentsRepository> repositoryProvider,
      Provider<ErrorHandler> errorHandlerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  @Override
  public GetRetailersWithLocationUseCase get() {
    // Both providers are asked on every call; nothing is cached in this factory.
    return new GetRetailersWithLocationUseCase(repositoryProvider.get(), errorHandlerProvider.get());
  }

  public static GetRetailersWithLocationUseCase_Factory create(
      Provider<PaymentsRepository> repositoryProvider,
      Provider<ErrorHandler> errorHandlerProvider) {
    return new GetRetailersWithLocationUseCase_Factory(repositoryProvider, errorHandlerProvider);
  }
}
