/*
 * Fills TicketStoragePresenter's four injected fields from Dagger providers. The constructor or
 * create stores one provider per field. Each injectMembers call takes one instance from every
 * provider, in a fixed order, and passes it to a static setter that writes the presenter's field
 * directly. Those setters assign the package-visible fields, so the presenter fields must stay
 * non-private and in this package. Each setter can also be called alone to set one field.
 */
package co.tallato.ticket_storage;

import co.tallato.analytics.AnalyticsPlatformAdapter;
import co.tallato.domain.interactor.passes.TransferPassUseCase;
import co.tallato.helpers.RxUtils;
import co.tallato.sdk.network_impl.BMNetwork;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TicketStoragePresenter_MembersInjector implements MembersInjector<TicketStoragePresenter> {
  private final Provider<RxUtils> rxUtilsProvider;

  private final Provider<BMNetwork> bmNetworkProvider;

  private final Provider<TransferPassUseCase> transferPassUseCaseProvider;

  private final Provider<AnalyticsPlatformAdapter> analyticsPlatformAdapterProvider;

  public TicketStoragePresenter_MembersInjector(Provider<RxUtils> rxUtilsProvider,
      Provider<BMNetwork> bmNetworkProvider,
      Provider<TransferPassUseCase> transferPassUseCaseProvider,
      Provider<AnalyticsPlatformAdapter> analyticsPlatformAdapterProvider) {
    this.rxUtilsProvider = rxUtilsProvider;
    this.bmNetworkProvider = bmNetworkProvider;
    this.transferPassUseCaseProvider = transferPassUseCaseProvider;
    this.analyticsPlatformAdapterProvider = analyticsPlatformAdapterProvider;
  }

  public static MembersInjector<TicketStoragePresenter> create(
      Provider<RxUtils> rxUtilsProvider, Provider<BMNetwork> bmNetworkProvider,
      Provider<TransferPassUseCase> transferPassUseCaseProvider,
      Provider<AnalyticsPlatformAdapter> analyticsPlatformAdapterProvider) {
    return new TicketStoragePresenter_MembersInjector(rxUtilsProvider, bmNetworkProvider, transferPassUseCaseProvider, analyticsPlatformAdapterProvider);
  }

  /**
   * Each call asks every provider again, so whether two presenters share an instance depends on
   * how that provider is scoped.
   */
  @Override
  public void injectMembers(TicketStoragePresenter instance) {
    injectRxUtils(instance, rxUtilsProvider.get());
    injectBmNetwork(instance, bmNetworkProvider.get());
    injectTransferPassUseCase(instance, transferPassUseCaseProvider.get());
    injectAnalyticsPlatformAdapter(instance, analyticsPlatformAdapterProvider.get());
  }

  public static void injectRxUtils(TicketStoragePresenter instance, RxUtils rxUtils) {
    instance.rxUtils = rxUtils;
  }

  public static void injectBmNetwork(TicketStoragePresenter instance, BMNetwork bmNetwork) {
    instance.bmNetwork = bmNetwork;
  }

  public static void injectTransferPassUseCase(TicketStoragePresenter instance,
      TransferPassUseCase transferPassUseCase) {
    instance.transferPassUseCase = transferPassUseCase;
  }

  public static void injectAnalyticsPlatformAdapter(TicketStoragePresenter instance,
      AnalyticsPlatformAdapter analyticsPlatformAdapter) {
    instance.analyticsPlatformAdapter = analyticsPlatformAdapter;
  }
}
