/*
 * Tests how UseCaseV2 wraps execute. Errors in the response produce Result.Failure even when data
 * is present. A null response becomes error 102, and data alone becomes Result.Success. A thrown
 * exception is turned into an error by the ErrorHandler. The last test runs
 * GetNotificationsUseCase over an in-memory repository to check that it sorts notifications by
 * start date, newest first.
 */
package co.tallato.domain.interactor

import co.tallato.domain.interactor.notification.GetNotificationsUseCase
import co.tallato.domain.model.common.BMError
import co.tallato.domain.model.common.ErrorHandler
import co.tallato.domain.model.common.Response
import co.tallato.domain.model.common.Result
import co.tallato.domain.model.notification.Notification
import co.tallato.domain.model.notification.NotificationResponse
import co.tallato.domain.repository.NotificationRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UseCaseV2Test {

    /**
     * Maps any throwable to code 7 with the throwable's message, so errors made by the handler can
     * be told apart.
     */
    private val handler = object : ErrorHandler {
        override fun fromThrowable(throwable: Throwable) = BMError(7, throwable.message)
    }

    /**
     * Wraps a lambda as execute. The use case is then invoked directly with Unit.
     */
    private fun useCase(execute: () -> Response<String>?) = object : UseCaseV2<Unit, String>(handler) {
        override suspend fun execute(requestValues: Unit) = execute()
    }

    @Test
    fun anErrorWinsOverDataAndAMissingResponseIs102() = runBlocking {
        assertEquals(Result.Failure<String>(listOf(BMError(5, "no"))),
            useCase { Response(listOf(BMError(5, "no")), data = "data") }(Unit))
        // A missing response yields the fixed code 102.
        assertEquals(Result.Failure<String>(listOf(BMError(102))), useCase { null }(Unit))
        assertEquals(Result.Success("data"), useCase { Response(data = "data") }(Unit))
    }

    @Test
    fun aThrownFailureGoesThroughTheHandler() = runBlocking {
        assertEquals(Result.Failure<String>(listOf(BMError(7, "down"))),
            useCase { throw IllegalStateException("down") }(Unit))
    }

    @Test
    fun notificationsComeNewestFirst() = runBlocking {
        // Only the id and start date matter for the sort. The dates are ISO-8601 in UTC.
        fun notification(id: String, start: String) = Notification(id = id, startDate = start)
        val repository = object : NotificationRepository {
            // Returned out of order: January, March, February.
            override suspend fun getNotifications() = Response(data = NotificationResponse(listOf(
                notification("old", "2020-01-01T10:00:00.000Z"),
                notification("new", "2020-03-01T10:00:00.000Z"),
                notification("mid", "2020-02-01T10:00:00.000Z"))))

            // Only getNotifications is exercised here, so the other two members return trivial
            // values.
            override suspend fun saveNotifications(notifications: List<Notification>) = notifications
            override suspend fun markNotificationAsRead(notificationId: String): Response<Boolean>? = null
        }
        val result = GetNotificationsUseCase(repository, handler)(Unit) as Result.Success
        // March, February, January: descending by start date.
        assertEquals(listOf("new", "mid", "old"), result.data?.notifications?.map { it.id })
    }
}
