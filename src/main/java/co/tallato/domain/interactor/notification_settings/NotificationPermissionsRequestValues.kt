/*
 * Wraps the NotificationSettingTypes that UpdateNotificationPermissionsUseCase sends to the
 * repository; being a var, they can be replaced after construction.
 */
package co.tallato.domain.interactor.notification_settings

import co.tallato.domain.interactor.UseCase
import co.tallato.domain.model.notificationSettings.NotificationSettingTypes

class NotificationPermissionsRequestValues(var notificationSettingTypes: NotificationSettingTypes) :
  UseCase.RequestValues
