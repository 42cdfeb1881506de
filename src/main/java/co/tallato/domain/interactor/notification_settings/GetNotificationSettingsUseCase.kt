/*
 * Fetches the user's notification settings by passing a Unit request straight to the repository;
 * the injected ErrorHandler is only handed on to the UseCaseV2 base.
 */
package co.tallato.domain.interactor.notification_settings

import co.tallato.domain.interactor.UseCaseV2
import co.tallato.domain.model.common.ErrorHandler
import co.tallato.domain.model.common.Response
import co.tallato.domain.model.notificationSettings.NotificationSettingsResponse
import co.tallato.domain.repository.NotificationSettingsRepository
import javax.inject.Inject

class GetNotificationSettingsUseCase @Inject constructor(
  val repository: NotificationSettingsRepository,
  handler: ErrorHandler
) : UseCaseV2<Unit, NotificationSettingsResponse>(handler) {
  /**
   * Takes no input, so requestValues is ignored and the repository's Response is returned
   * unchanged.
   */
  override suspend fun execute(requestValues: Unit): Response<NotificationSettingsResponse> =
    repository.getNotificationsSettings()
}
