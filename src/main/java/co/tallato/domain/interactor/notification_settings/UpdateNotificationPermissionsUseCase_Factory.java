/*
 * Supplies UpdateNotificationPermissionsUseCase instances by pairing a notification settings
 * repository provider with an error handler provider. The factory only stores the providers. Each
 * get call resolves both and constructs a new use case, so one factory can serve many requests.
 */
package co.tallato.domain.interactor.notification_settings;

import co.tallato.domain.model.common.ErrorHandler;
import co.tallato.domain.repository.NotificationSettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateNotificationPermissionsUseCase_Factory implements Factory<UpdateNotificationPermissionsUseCase> {
  private final Provider<NotificationSettingsRepository> repositoryProvider;

  private final Provider<ErrorHandler> handlerProvider;

  public UpdateNotificationPermissionsUseCase_Factory(
      Provider<NotificationSettingsRepository> repositoryProvider,
      Provider<ErrorHandler> handlerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.handlerProvider = handlerProvider;
  }

  @Override
  public UpdateNotificationPermissionsUseCase get() {
    // Arguments are evaluated left to right, so the repository provider is queried before the
    // handler provider.
    return new UpdateNotificationPermissionsUseCase(repositoryProvider.get(), handlerProvider.get());
  }

  public static UpdateNotificationPermissionsUseCase_Factory create(
      Provider<NotificationSettingsRepository> repositoryProvider,
      Provider<ErrorHandler> handlerProvider) {
    return new UpdateNotificationPermissionsUseCase_Factory(repositoryProvider, handlerProvider);
  }
}
