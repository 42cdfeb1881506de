/*
 * Sets the seven injectable fields of a NotificationViewModel that already exists. injectMembers
 * fetches one value from each stored provider and writes it through a static setter. It passes the
 * application and the io and ui scopes to BaseViewModel_MembersInjector and sets confHelper, the
 * two notification use cases and the analytics adapter itself. NotificationViewModel_Factory calls
 * the same four static setters, so both construction paths fill the fields the same way. Nothing
 * here checks for null, so a provider that returns null leaves that field null.
 */
package co.tallato.appnotification;

import android.app.Application;

import co.tallato.analytics.AnalyticsPlatformAdapter;
import co.tallato.base.BaseViewModel_MembersInjector;
import co.tallato.domain.interactor.notification.GetNotificationsUseCase;
import co.tallato.domain.interactor.notification.MarkNotificationAsReadUseCase;
import co.tallato.helpers.ConfHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class NotificationViewModel_MembersInjector implements MembersInjector<NotificationViewModel> {
  /**
   * Providers are stored rather than their values, so values are fetched at each injectMembers
   * call, not at construction.
   */
  private final Provider<Application> applicationProvider;

  private final Provider<CoroutineScope> ioScopeProvider;

  private final Provider<CoroutineScope> uiScopeProvider;

  private final Provider<ConfHelper> confHelperProvider;

  private final Provider<GetNotificationsUseCase> getNotificationsUseCaseProvider;

  private final Provider<MarkNotificationAsReadUseCase> markNotificationAsReadProvider;

  private final Provider<AnalyticsPlatformAdapter> analyticsPlatformAdapterProvider;

  public NotificationViewModel_MembersInjector(Provider<Application> applicationProvider,
      Provider<CoroutineScope> ioScopeProvider, Provider<CoroutineScope> uiScopeProvider,
      Provider<ConfHelper> confHelperProvider,
      Provider<GetNotificationsUseCase> getNotificationsUseCaseProvider,
      Provider<MarkNotificationAsReadUseCase> markNotificationAsReadProvider,
      Provider<AnalyticsPlatformAdapter> analyticsPlatformAdapterProvider) {
    this.applicationProvider = applicationProvider;
    this.ioScopeProvider = ioScopeProvider;
    this.uiScopeProvider = uiScopeProvider;
    this.confHelperProvider = confHelperProvider;
    this.getNotificationsUseCaseProvider = getNotificationsUseCaseProvider;
    this.markNotificationAsReadProvider = markNotificationAsReadProvider;
    this.analyticsPlatformAdapterProvider = analyticsPlatformAdapterProvider;
  }

  public static MembersInjector<NotificationViewModel> create(
      Provider<Application> applicationProvider, Provider<CoroutineScope> ioScopeProvider,
      Provider<CoroutineScope> uiScopeProvider, Provider<ConfHelper> confHelperProvider,
      Provider<GetNotificationsUseCase> getNotificationsUseCaseProvider,
      Provider<MarkNotificationAsReadUseCase> markNotificationAsReadProvider,
      Provider<AnalyticsPlatformAdapter> analyticsPlatformAdapterProvider) {
    return new NotificationViewModel_MembersInjector(applicationProvider, ioScopeProvider, uiScopeProvider, confHelperProvider, getNotificationsUseCaseProvider, markNotificationAsReadProvider, analyticsPlatformAdapterProvider);
  }

  @Override
  public void injectMembers(NotificationViewModel instance) {
    // Calling injectMembers twice on one instance overwrites every field with whatever the
    // providers return that time.
    BaseViewModel_MembersInjector.injectApplication(instance, applicationProvider.get());
    BaseViewModel_MembersInjector.injectIoScope(instance, ioScopeProvider.get());
    BaseViewModel_MembersInjector.injectUiScope(instance, uiScopeProvider.get());
    injectConfHelper(instance, confHelperProvider.get());
    injectGetNotificationsUseCase(instance, getNotificationsUseCaseProvider.get());
    injectMarkNotificationAsRead(instance, markNotificationAsReadProvider.get());
    injectAnalyticsPlatformAdapter(instance, analyticsPlatformAdapterProvider.get());
  }

  /**
   * Assigns the field directly, so confHelper on NotificationViewModel must be visible from this
   * package, and the same holds for the other three setters.
   */
  public static void injectConfHelper(NotificationViewModel instance, ConfHelper confHelper) {
    instance.confHelper = confHelper;
  }

  public static void injectGetNotificationsUseCase(NotificationViewModel instance,
      GetNotificationsUseCase getNotificationsUseCase) {
    instance.getNotificationsUseCase = getNotificationsUseCase;
  }

  public static void injectMarkNotificationAsRead(NotificationViewModel instance,
      MarkNotificationAsReadUseCase markNotificationAsRead) {
    // The field is named markNotificationAsRead while its type is MarkNotificationAsReadUseCase,
    // and the provider and setter follow the field name.
    instance.markNotificationAsRead = markNotificationAsRead;
  }

  public static void injectAnalyticsPlatformAdapter(NotificationViewModel instance,
      AnalyticsPlatformAdapter analyticsPlatformAdapter) {
    // Last field set in injectMembers; none of these setters depends on another having run first.
    instance.analyticsPlatformAdapter = analyticsPlatformAdapter;
  }
}
