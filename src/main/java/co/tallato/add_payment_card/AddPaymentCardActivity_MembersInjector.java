/*
 * Sets the injectable fields of an AddPaymentCardActivity that already exists. injectMembers takes
 * one AnalyticsPlatformAdapter and one ConfHelper from the stored providers and passes each to a
 * static setter on BaseActivity_MembersInjector or MasterActivity_MembersInjector, so fields
 * declared on those parent classes are set through their own injectors.
 */
package co.tallato.add_payment_card;

import co.tallato.analytics.AnalyticsPlatformAdapter;
import co.tallato.base.BaseActivity_MembersInjector;
import co.tallato.base.MasterActivity_MembersInjector;
import co.tallato.helpers.ConfHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddPaymentCardActivity_MembersInjector implements MembersInjector<AddPaymentCardActivity> {
  private final Provider<AnalyticsPlatformAdapter> analyticsPlatformAdapterProvider;

  private final Provider<ConfHelper> confHelperProvider;

  public AddPaymentCardActivity_MembersInjector(
      Provider<AnalyticsPlatformAdapter> analyticsPlatformAdapterProvider,
      Provider<ConfHelper> confHelperProvider) {
    this.analyticsPlatformAdapterProvider = analyticsPlatformAdapterProvider;
    this.confHelperProvider = confHelperProvider;
  }

  public static MembersInjector<AddPaymentCardActivity> create(
      Provider<AnalyticsPlatformAdapter> analyticsPlatformAdapterProvider,
      Provider<ConfHelper> confHelperProvider) {
    return new AddPaymentCardActivity_MembersInjector(analyticsPlatformAdapterProvider, confHelperProvider);
  }

  @Override
  public void injectMembers(AddPaymentCardActivity instance) {
    // get() runs on every injection, so whether activities share one instance depends on how each
    // provider is bound, not on this class.
    BaseActivity_MembersInjector.injectAnalyticsPlatformAdapter(instance, analyticsPlatformAdapterProvider.get());
    MasterActivity_MembersInjector.injectConfHelper(instance, confHelperProvider.get());
  }
}
