package co.tallato.data.notification

import co.tallato.data.net.manager.NetworkManager
import co.tallato.data.notification.local.NotificationDbHelper
import co.tallato.data.notification.local.NotificationLocalEntityStoreImpl
import co.tallato.data.notification.remote.NotificationRemoteEntityStore
import co.tallato.domain.model.common.BMError
import co.tallato.domain.model.common.Response
import co.tallato.domain.model.notification.Notification
import co.tallato.domain.model.notification.NotificationResponse
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NotificationRepositoryImplTest {

    private val application = RuntimeEnvironment.getApplication()
    private val localStore = NotificationLocalEntityStoreImpl(application, NotificationDbHelper(application))
    private var remoteAnswer: Response<NotificationResponse>? = null
    private val remoteStore = object : NotificationRemoteEntityStore {
        override suspend fun getNotifications() = remoteAnswer ?: throw AssertionError("offline call went to the server")
    }

    private fun repository(online: Boolean) = NotificationRepositoryImpl(
        object : NetworkManager(application) {
            override fun isNetworkAvailable() = online
        }, remoteStore, localStore)

    private fun ids(response: Response<NotificationResponse>?) = response!!.data.notifications!!.map { it.id to it.read }

    @Test
    fun aRefreshKeepsReadFlagsAndOfflineReadsTheCache() = runBlocking {
        localStore.saveNotifications(listOf(Notification("a"), Notification("b")))
        localStore.markNotificationAsRead("a")

        remoteAnswer = Response(data = NotificationResponse(listOf(Notification("a"), Notification("c"))))
        assertEquals(listOf("a" to true, "c" to false), ids(repository(online = true).getNotifications()))

        remoteAnswer = null
        assertEquals(listOf("a" to true, "c" to false), ids(repository(online = false).getNotifications()))
    }

    @Test
    fun aServerErrorIsReportedAndLeavesTheInbox() = runBlocking {
        localStore.saveNotifications(listOf(Notification("a")))
        remoteAnswer = Response(errors = listOf(BMError(500)), data = NotificationResponse(null))

        assertEquals(listOf(BMError(500)), repository(online = true).getNotifications()!!.errors)
        assertEquals(listOf("a" to false), ids(localStore.getNotifications()))
    }
}
