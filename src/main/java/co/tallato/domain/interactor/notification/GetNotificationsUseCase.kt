/*
 * Loads notifications from the repository and returns them with the latest start date first.
 */
package co.tallato.domain.interactor.notification

import co.tallato.domain.interactor.UseCaseV2
import co.tallato.domain.model.common.ErrorHandler
import co.tallato.domain.model.common.Response
import co.tallato.domain.model.notification.NotificationResponse
import co.tallato.domain.repository.NotificationRepository
import co.tallato.sdk.Api.ApiUtility
import javax.inject.Inject

class GetNotificationsUseCase @Inject constructor(
    val repository: NotificationRepository,
    handler: ErrorHandler
) : UseCaseV2<Unit, NotificationResponse>(handler) {

    override suspend fun execute(requestValues: Unit): Response<NotificationResponse>? {
        val result = repository.getNotifications()
        // Each startDate is parsed into a Calendar, and the list is sorted by its Date, newest
        // first. If the result, its data or its list is null, sorted is null.
        val sorted = result?.data?.notifications?.toMutableList()?.sortedByDescending {
            ApiUtility.getCalendarFromApiString(it.startDate).time
        }
        // The copy keeps the rest of the Response and swaps data for a new NotificationResponse
        // that holds the sorted list, which may be null. A null repository result returns null.
        return result?.copy(data = NotificationResponse(sorted))
    }
}
