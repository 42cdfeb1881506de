/*
 * Builds PaymentsRemoteEntityStoreImpl over java.lang.reflect proxies of both API interfaces.
 * Every call records its arguments into calls and returns whatever answer holds. One test checks
 * the order of the coordinates passed to the retailer lookup. The other checks that a BMResponse
 * envelope is unwrapped to its data, and that a non-empty errors list becomes a TallatoException
 * carrying the error code.
 */
package co.tallato.data.payments.remote

import co.tallato.data.net.CoroutineOvertureApi
import co.tallato.data.net.OvertureRestApi
import co.tallato.domain.error.TallatoException
import co.tallato.domain.model.common.BMResponse
import co.tallato.domain.model.common.Data
import com.google.gson.Gson
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import rx.Observable
import rx.observers.TestSubscriber

@RunWith(RobolectricTestRunner::class)
class PaymentsRemoteEntityStoreImplTest {

    private val calls = mutableListOf<List<Any?>>()
    private var answer: Any? = null

    /**
     * Every method on the proxied interface returns answer, which must match that method's return
     * type for the store to use it. A null args array is recorded as an empty list.
     */
    private inline fun <reified T> api(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, args ->
        calls += args?.toList() ?: listOf()
        answer
    } as T

    private val store = PaymentsRemoteEntityStoreImpl(RuntimeEnvironment.getApplication(), api<OvertureRestApi>(), api<CoroutineOvertureApi>())

    private fun envelope(json: String) = Observable.just(Gson().fromJson(json, BMResponse::class.java))

    @Test
    fun retailersAreLookedUpAtTheGivenLatitudeAndLongitude() = runBlocking<Unit> {
        store.getIncommRetailerWithLocation(45.5, -73.6, 10.0)
        // Only the first three arguments are compared, so any further parameters of the call are
        // ignored.
        assertEquals(listOf(45.5, -73.6, 10.0), calls.single().take(3))
    }

    @Test
    fun envelopesAreUnwrappedAndTheirErrorsFailTheStream() {
        answer = envelope("""{"errors":[],"data":{"status":"deleted"}}""")
        assertEquals("deleted", store.deletePayPalAccount("token").toBlocking().first().status)

        // An errors entry with code 422 fails the stream instead of emitting data.
        answer = envelope("""{"errors":[{"code":422,"message":"Unknown account"}],"data":null}""")
        val subscriber = TestSubscriber<Data>()
        store.deletePayPalAccount("token").subscribe(subscriber)
        assertEquals(422, (subscriber.onErrorEvents.single() as TallatoException).statusCode)
    }
}
