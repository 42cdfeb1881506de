/*
 * Fills the injectable fields of a SelectRetailerViewModel that already exists. injectMembers
 * reads each of the six providers once. It writes the application and the two coroutine scopes
 * through BaseViewModel_MembersInjector and the remaining three through this class's static
 * setters. Those setters assign the view model's fields directly, so the fields must be visible
 * from this package. SelectRetailerViewModel_Factory calls the same static setters after
 * constructing an instance.
 */
package co.tallato.incomm;

import android.app.Application;

import co.tallato.base.BaseViewModel_MembersInjector;
import co.tallato.domain.interactor.payments.GetRetailersWithAddressUseCase;
import co.tallato.domain.interactor.payments.GetRetailersWithLocationUseCase;
import co.tallato.helpers.ConfHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SelectRetailerViewModel_MembersInjector implements MembersInjector<SelectRetailerViewModel> {
  // Each provider is read once per injectMembers call, not when the injector is built.
  private final Provider<Application> applicationProvider;

  private final Provider<CoroutineScope> ioScopeProvider;

  private final Provider<CoroutineScope> uiScopeProvider;

  private final Provider<GetRetailersWithLocationUseCase> getRetailersWithLocationUseCaseProvider;

  private final Provider<GetRetailersWithAddressUseCase> getRetailersWithAddressUseCaseProvider;

  private final Provider<ConfHelper> configHelperProvider;

  // The two CoroutineScope arguments have the same type, so only their order separates the IO
  // scope from the UI scope.
  public SelectRetailerViewModel_MembersInjector(Provider<Application> applicationProvider,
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

  // Returns the MembersInjector interface type; nothing is resolved here, only the providers are
  // stored.
  public static MembersInjector<SelectRetailerViewModel> create(
      Provider<Application> applicationProvider, Provider<CoroutineScope> ioScopeProvider,
      Provider<CoroutineScope> uiScopeProvider,
      Provider<GetRetailersWithLocationUseCase> getRetailersWithLocationUseCaseProvider,
      Provider<GetRetailersWithAddressUseCase> getRetailersWithAddressUseCaseProvider,
      Provider<ConfHelper> configHelperProvider) {
    return new SelectRetailerViewModel_MembersInjector(applicationProvider, ioScopeProvider, uiScopeProvider, getRetailersWithLocationUseCaseProvider, getRetailersWithAddressUseCaseProvider, configHelperProvider);
  }

  @Override
  public void injectMembers(SelectRetailerViewModel instance) {
    BaseViewModel_MembersInjector.injectApplication(instance, applicationProvider.get());
    BaseViewModel_MembersInjector.injectIoScope(instance, ioScopeProvider.get());
    BaseViewModel_MembersInjector.injectUiScope(instance, uiScopeProvider.get());
    injectGetRetailersWithLocationUseCase(instance, getRetailersWithLocationUseCaseProvider.get());
    injectGetRetailersWithAddressUseCase(instance, getRetailersWithAddressUseCaseProvider.get());
    injectConfigHelper(instance, configHelperProvider.get());
  }

  // Static so the factory can set this one field without an injector object; it is a plain
  // assignment with no null check, so a null argument leaves the field null.
  public static void injectGetRetailersWithLocationUseCase(
      SelectRetailerViewModel instance,
      GetRetailersWithLocationUseCase getRetailersWithLocationUseCase) {
    instance.getRetailersWithLocationUseCase = getRetailersWithLocationUseCase;
  }

  public static void injectGetRetailersWithAddressUseCase(
      SelectRetailerViewModel instance,
      GetRetailersWithAddressUseCase getRetailersWithAddressUseCase) {
    instance.getRetailersWithAddressUseCase = getRetailersWithAddressUseCase;
  }

  public static void injectConfigHelper(SelectRetailerViewModel instance,
      ConfHelper configHelper) {
    instance.configHelper = configHelper;
  }
}
