/*
 * Tests NotificationRepositoryImpl with a real SQLite local store and a NetworkManager whose
 * network check is fixed per test. The remote is either a scripted store or the app's own remote
 * store, pulled out by reflection. Online, the repository answers from the server but keeps the
 * read flags set locally. Offline, it answers from the store alone. The scripted remote throws
 * whenever remoteAnswer is null, so an offline path that reaches the server fails the test.
 */
package co.tallato.data.notification

import co.tallato.CustomerMobileApp
import co.tallato.SignedIn
import co.tallato.buy_tickets.Store
import co.tallato.data.RepositoryImpl
import co.tallato.data.net.manager.NetworkManager
import co.tallato.data.notification.local.NotificationDbHelper
import co.tallato.data.notification.local.NotificationLocalEntityStoreImpl
import co.tallato.data.notification.remote.NotificationRemoteEntityStore
import co.tallato.domain.model.common.BMError
import co.tallato.domain.model.common.Response
import co.tallato.domain.model.notification.Notification
import co.tallato.domain.model.notification.NotificationResponse
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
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
    /**
     * Null makes any remote call fail the test; setting it scripts the server's reply.
     */
    private var remoteAnswer: Response<NotificationResponse>? = null
    private val remoteStore = object : NotificationRemoteEntityStore {
        override suspend fun getNotifications() = remoteAnswer ?: throw AssertionError("offline call went to the server")
    }

    /**
     * online fixes the result of the network check. remote defaults to the scripted store but can
     * be the app's real one.
     */
    private fun repository(online: Boolean, remote: NotificationRemoteEntityStore = remoteStore) = NotificationRepositoryImpl(
        object : NetworkManager(application) {
            override fun isNetworkAvailable() = online
        }, remote, localStore)

    /**
     * Reduces a response to id and read pairs, so order and read flags are compared together.
     */
    private fun ids(response: Response<NotificationResponse>?) = response!!.data.notifications!!.map { it.id to it.read }

    /** Runs the call off the main thread, whose looper delivers the server's answers. */
    private fun <T> answer(call: suspend () -> T): T {
        // Store.until keeps polling until the deferred completes, so the await that follows
        // returns without waiting.
        val result = GlobalScope.async { call() }
        Store.until { result.isCompleted }
        return runBlocking { result.await() }
    }

    @Test
    fun onlineTheServersListKeepsTheReadFlagsAndOfflineTheStoreAnswers() {
        SignedIn.user("orders1@example.com", "Orders-2026")
        // Reads the private remoteStore field of the app's notification repository by reflection,
        // so this test uses the same server connection as the signed-in app.
        val server = RepositoryImpl::class.java.getDeclaredField("remoteStore").apply { isAccessible = true }
                .get(CustomerMobileApp.appComponent.getNotificationViewModel().getNotificationsUseCase.repository) as NotificationRemoteEntityStore
        runBlocking {
            // Seeds the cache with n-1 marked read and a row named gone.
            localStore.saveNotifications(listOf(Notification("n-1"), Notification("gone")))
            localStore.markNotificationAsRead("n-1")
        }

        // The server inbox is n-1, n-2 and n-3. The online answer keeps n-1 read from the local
        // flag and drops gone. The offline call would throw if it reached the scripted remote, so
        // the matching list shows that the online call rewrote the store.
        val inbox = listOf("n-1" to true, "n-2" to false, "n-3" to false)
        assertEquals(inbox, ids(answer { repository(online = true, remote = server).getNotifications() }))
        assertEquals(inbox, ids(answer { repository(online = false).getNotifications() }))
    }

    @Test
    fun aServerErrorIsReportedAndLeavesTheInbox() = runBlocking {
        localStore.saveNotifications(listOf(Notification("a")))
        // A reply that carries errors and a null notification list.
        remoteAnswer = Response(errors = listOf(BMError(500)), data = NotificationResponse(null))

        assertEquals(listOf(BMError(500)), repository(online = true).getNotifications()!!.errors)
        // The cached row is untouched by the failed refresh.
        assertEquals(listOf("a" to false), ids(localStore.getNotifications()))
    }
}
