/*
 * Saves the user's notification permissions: the request's NotificationSettingTypes go unchanged
 * to the repository, and its BMResponse comes back wrapped in Response, while the ErrorHandler
 * only passes through to UseCaseV2.
 */
package co.tallato.domain.interactor.notification_settings

import co.tallato.domain.interactor.UseCaseV2
import co.tallato.domain.model.common.BMResponse
import co.tallato.domain.model.common.ErrorHandler
import co.tallato.domain.model.common.Response
import co.tallato.domain.repository.NotificationSettingsRepository
import javax.inject.Inject

class UpdateNotificationPermissionsUseCase @Inject constructor(
  val repository: NotificationSettingsRepository,
  handler: ErrorHandler
) : UseCaseV2<NotificationPermissionsRequestValues, BMResponse>(handler) {

  /**
   * Nothing is checked or mapped here, so any error shaping comes from the repository's Response.
   */
  override suspend fun execute(requestValues: NotificationPermissionsRequestValues): Response<BMResponse> =
    repository.updateNotificationPermissions(requestValues.notificationSettingTypes)

}
