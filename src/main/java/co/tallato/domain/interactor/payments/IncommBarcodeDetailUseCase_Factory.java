/*
 * Creates IncommBarcodeDetailUseCase instances from a payments repository provider and an error
 * handler provider. The providers are kept as given and resolved lazily inside get, which
 * constructs a new use case per call.
 */
package co.tallato.domain.interactor.payments;

import co.tallato.domain.model.common.ErrorHandler;
import co.tallato.domain.repository.PaymentsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IncommBarcodeDetailUseCase_Factory implements Factory<IncommBarcodeDetailUseCase> {
  private final Provider<PaymentsRepository> repositoryProvider;

  private final Provider<ErrorHandler> errorHandlerProvider;

  public IncommBarcodeDetailUseCase_Factory(Provider<PaymentsRepository> repositoryProvider,
      Provider<ErrorHandler> errorHandlerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  @Override
  public IncommBarcodeDetailUseCase get() {
    // The repository comes first and the handler second, matching the use case constructor's
    // parameter order.
    return new IncommBarcodeDetailUseCase(repositoryProvider.get(), errorHandlerProvider.get());
  }

  /**
   * Does the same as the constructor, offered as a static entry point.
   */
  public static IncommBarcodeDetailUseCase_Factory create(
      Provider<PaymentsRepository> repositoryProvider,
      Provider<ErrorHandler> errorHandlerProvider) {
    return new IncommBarcodeDetailUseCase_Factory(repositoryProvider, errorHandlerProvider);
  }
}
