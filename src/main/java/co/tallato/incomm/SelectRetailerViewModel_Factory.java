/*
 * Builds SelectRetailerViewModel instances for Dagger. Each get() call creates a new view model
 * with its no-argument constructor and then sets six dependencies, taking one value from each
 * stored provider. The application and the two coroutine scopes are set first through
 * BaseViewModel_MembersInjector. The two retailer use cases and the configuration helper follow
 * through SelectRetailerViewModel_MembersInjector, in the same order that class's injectMembers
 * uses.
 */
package co.tallato.incomm;

import android.app.Application;

import co.tallato.base.BaseViewModel_MembersInjector;
import co.tallato.domain.interactor.payments.GetRetailersWithAddressUseCase;
import co.tallato.domain.interactor.payments.GetRetailersWithLocationUseCase;
import co.tallato.helpers.ConfHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SelectRetailerViewModel_Factory implements Factory<SelectRetailerViewModel> {
  // Providers are stored instead of values so each get() asks them again; whether that returns a
  // new object or a shared one depends on the binding behind each provider.
  private final Provider<Application> applicationProvider;

  // ioScopeProvider and uiScopeProvider share the type CoroutineScope, so only their position in
  // the constructor and create tells them apart; swapped arguments still compile.
  private final Provider<CoroutineScope> ioScopeProvider;

  private final Provider<CoroutineScope> uiScopeProvider;

  private final Provider<GetRetailersWithLocationUseCase> getRetailersWithLocationUseCaseProvider;

  private final Provider<GetRetailersWithAddressUseCase> getRetailersWithAddressUseCaseProvider;

  private final Provider<ConfHelper> configHelperProvider;

  public SelectRetailerViewModel_Factory(Provider<Application> applicationProvider,
      Provider<CoroutineScope> ioScopeProvider, Provider<CoroutineScope> uiScopeProvider,
      Provider<GetRetailersWithLocationUseCase> getRetailersWithLocationUseCaseProvider,
      Provider<GetRetailersWithAddressUseCase> getRetailersWithAddressUseCaseProvider,
      Provider<ConfHelper> configHelperProvider) {
    this.applicationProvider = applicationProvider;
    this.ioScopeProvider = ioScopeProvider;
    this.uiScopeProvider = uiScopeProvider;
    this.getRetailersWithLocationUseCaseProvider = getRetailersWithLocationUseCaseProvider;
    this.getRetailersWithAddressUseCaseProvider = getRetailersWithAddressUseCaseProvider;
    this.configHelperProvider = configHelperProvider;
  }

  @Override
  public SelectRetailerViewModel get() {
    // The instance exists before any field is set, so the view model's constructor cannot use the
    // injected dependencies; they are all in place only when get() returns.
    SelectRetailerViewModel instance = newSelectRetailerViewModel();
    BaseViewModel_MembersInjector.injectApplication(instance, applicationProvider.get());
    BaseViewModel_MembersInjector.injectIoScope(instance, ioScopeProvider.get());
    BaseViewModel_MembersInjector.injectUiScope(instance, uiScopeProvider.get());
    SelectRetailerViewModel_MembersInjector.injectGetRetailersWithLocationUseCase(instance, getRetailersWithLocationUseCaseProvider.get());
    SelectRetailerViewModel_MembersInjector.injectGetRetailersWithAddressUseCase(instance, getRetailersWithAddressUseCaseProvider.get());
    SelectRetailerViewModel_MembersInjector.injectConfigHelper(instance, configHelperProvider.get());
    return instance;
  }

  // Only wraps the constructor; no provider is read until get() is called.
  public static SelectRetailerViewModel_Factory create(
      Provider<Application> applicationProvider, Provider<CoroutineScope> ioScopeProvider,
      Provider<CoroutineScope> uiScopeProvider,
      Provider<GetRetailersWithLocationUseCase> getRetailersWithLocationUseCaseProvider,
      Provider<GetRetailersWithAddressUseCase> getRetailersWithAddressUseCaseProvider,
      Provider<ConfHelper> configHelperProvider) {
    return new SelectRetailerViewModel_Factory(applicationProvider, ioScopeProvider, uiScopeProvider, getRetailersWithLocationUseCaseProvider, getRetailersWithAddressUseCaseProvider, configHelperProvider);
  }

  // Returns a bare instance with no fields set; anyone calling this directly must inject the
  // members themselves, for example through SelectRetailerViewModel_MembersInjector.
  public static SelectRetailerViewModel newSelectRetailerViewModel() {
    return new SelectRetailerViewModel();
  }
}
