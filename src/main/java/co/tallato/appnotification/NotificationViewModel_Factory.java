/*
 * Builds a ready NotificationViewModel each time get() is called. It creates the view model with
 * its no-argument constructor, then sets seven dependencies as fields. Three go on the
 * BaseViewModel part (the application and the io and ui coroutine scopes) and four go on
 * NotificationViewModel itself. The providers are fixed at construction and asked again on every
 * get(), so each dependency lives as long as its provider's binding allows.
 */
package co.tallato.appnotification;

import android.app.Application;

import co.tallato.analytics.AnalyticsPlatformAdapter;
import co.tallato.base.BaseViewModel_MembersInjector;
import co.tallato.domain.interactor.notification.GetNotificationsUseCase;
import co.tallato.domain.interactor.notification.MarkNotificationAsReadUseCase;
import co.tallato.helpers.ConfHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class NotificationViewModel_Factory implements Factory<NotificationViewModel> {
  /**
   * One provider per injected field; the constructor parameters follow the same order in which
   * get() sets the fields.
   */
  private final Provider<Application> applicationProvider;

  private final Provider<CoroutineScope> ioScopeProvider;

  private final Provider<CoroutineScope> uiScopeProvider;

  private final Provider<ConfHelper> confHelperProvider;

  private final Provider<GetNotificationsUseCase> getNotificationsUseCaseProvider;

  private final Provider<MarkNotificationAsReadUseCase> markNotificationAsReadProvider;

  private final Provider<AnalyticsPlatformAdapter> analyticsPlatformAdapterProvider;

  public NotificationViewModel_Factory(Provider<Application> applicationProvider,
                                       Provider<CoroutineScope> ioScopeProvider,
                                       Provider<CoroutineScope> uiScopeProvider,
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

  @Override
  public NotificationViewModel get() {
    // Fields are set only after construction, so the NotificationViewModel constructor cannot use
    // any of these dependencies.
    NotificationViewModel instance = newNotificationViewModel();
    // Base class fields are set first, then subclass fields, and all of them are set before the
    // instance is returned.
    BaseViewModel_MembersInjector.injectApplication(instance, applicationProvider.get());
    BaseViewModel_MembersInjector.injectIoScope(instance, ioScopeProvider.get());
    BaseViewModel_MembersInjector.injectUiScope(instance, uiScopeProvider.get());
    // These static setters write the fields directly, so the same field assignments serve both
    // this factory and NotificationViewModel_MembersInjector.
    NotificationViewModel_MembersInjector.injectConfHelper(instance, confHelperProvider.get());
    NotificationViewModel_MembersInjector.injectGetNotificationsUseCase(instance, getNotificationsUseCaseProvider.get());
    NotificationViewModel_MembersInjector.injectMarkNotificationAsRead(instance, markNotificationAsReadProvider.get());
    NotificationViewModel_MembersInjector.injectAnalyticsPlatformAdapter(instance, analyticsPlatformAdapterProvider.get());
    return instance;
  }

  public static NotificationViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<CoroutineScope> ioScopeProvider, Provider<CoroutineScope> uiScopeProvider,
      Provider<ConfHelper> confHelperProvider,
      Provider<GetNotificationsUseCase> getNotificationsUseCaseProvider,
      Provider<MarkNotificationAsReadUseCase> markNotificationAsReadProvider,
      Provider<AnalyticsPlatformAdapter> analyticsPlatformAdapterProvider) {
    return new NotificationViewModel_Factory(applicationProvider, ioScopeProvider, uiScopeProvider, confHelperProvider, getNotificationsUseCaseProvider, markNotificationAsReadProvider, analyticsPlatformAdapterProvider);
  }

  /**
   * Takes no arguments because every dependency arrives through the field setters called in get().
   */
  public static NotificationViewModel newNotificationViewModel() {
    return new NotificationViewModel();
  }
}
