/*
 * Supplies GetNotificationSettingsUseCase instances to the dagger graph from two providers: one
 * for the notification settings repository and one for the error handler. Nothing is resolved at
 * construction. Each get call asks both providers again and builds a fresh use case.
 */
package co.tallato.domain.interactor.notification_settings;

import co.tallato.domain.model.common.ErrorHandler;
import co.tallato.domain.repository.NotificationSettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetNotificationSettingsUseCase_Factory implements Factory<GetNotificationSettingsUseCase> {
  private final Provider<NotificationSettingsRepository> repositoryProvider;

  private final Provider<ErrorHandler> handlerProvider;

  public GetNotificationSettingsUseCase_Factory(
      Provider<NotificationSettingsRepository> repositoryProvider,
      Provider<ErrorHandler> handlerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.handlerProvider = handlerProvider;
  }

  @Override
  public GetNotificationSettingsUseCase get() {
    // Each call gives a new use case. Any sharing of the repository or handler comes from how
    // those providers are bound.
    return new GetNotificationSettingsUseCase(repositoryProvider.get(), handlerProvider.get());
  }

  public static GetNotificationSettingsUseCase_Factory create(
      Provider<NotificationSettingsRepository> repositoryProvider,
      Provider<ErrorHandler> handlerProvider) {
    return new GetNotificationSettingsUseCase_Factory(repositoryProvider, handlerProvider);
  }
}
