/*
 * Holds a notification id as request values, used by MarkNotificationAsReadUseCase.
 */
package co.tallato.domain.interactor.notification

import co.tallato.domain.interactor.UseCase

class NotificationRequestValues(var notificationId: String) : UseCase.RequestValues
