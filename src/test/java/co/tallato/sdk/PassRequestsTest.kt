/*
 * Runs the SDK's pass requests against a local HttpServer. The server records every request whose
 * path mentions passes and answers all requests with the same body: two passes, one locked to a
 * device and one not. The listeners append what they hear to heard. await idles the main looper
 * until the expected count of entries arrives, so heard keeps the order in which callbacks ran.
 * The test then compares both the callback sequence and the recorded requests. Three loads produce
 * only two GETs, because the second load is served without a request until the pass cache is
 * evicted.
 */
package co.tallato.sdk

import android.app.Activity
import android.os.Looper
import co.tallato.sdk.passcache.PassCacheManager
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.ArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PassRequestsTest {
    private lateinit var server: HttpServer
    /**
     * Appended from the server's handler thread, hence the synchronized block. The test reads it
     * only after the awaits.
     */
    private val passRequests = mutableListOf<String>()
    /**
     * Filled by the request listeners; await counts its entries.
     */
    private val heard = mutableListOf<String>()

    @Before
    fun setUp() {
        // Port 0 lets the system pick a free loopback port, and the real port is read back from
        // server.address below.
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            if (exchange.requestURI.path.contains("passes")) synchronized(passRequests) {
                passRequests += "${exchange.requestMethod} ${exchange.requestURI} ${exchange.requestHeaders.getFirst("Authorization")}"
            }
            val body = """{"errors":[],"data":{"pagination":{},"passes":[
                {"uuid":"pass-1","status":"USABLE","locked_to_device":"Pixel"},
                {"uuid":"pass-2","status":"USABLE","locked_to_device":""}]}}""".toByteArray()
            // The declared length is the byte count of the encoded body, matching exactly what is
            // written below.
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        val url = "http://localhost:${server.address.port}/"
        // Both URL arguments point at the local server.
        TallatoSDK.setupEnvironment("agency", "client", url, url, "")
        TallatoSDK.initInBackground(RuntimeEnvironment.getApplication(), null, null)
        // Evicting here starts each test with an empty pass cache, so the first load must go to
        // the server.
        PassCacheManager.get().evictAll()
    }

    @After
    fun tearDown() = server.stop(0)

    private fun await(count: Int) {
        // Waits up to ten seconds. Each 10 ms round idles the main looper so that callbacks posted
        // to it can run.
        val end = System.currentTimeMillis() + 10_000
        while (heard.size < count && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Fails with the actual count if time ran out, and also if more entries than expected
        // arrived before the loop ended.
        assertEquals(count, heard.size)
    }

    @Test
    fun transferKeepsDevicePassesAndPassLoadsAreCachedUntilEvicted() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        TransferPassRequest(activity, object : TransferPassRequest.TransferPassRequestListener {
            override fun onTransferPassRequestError(errors: BMErrors) { heard += "error $errors" }
            override fun onTransferPassRequestSuccess(passes: Passes) { heard += "moved ${passes.passes.size}" }
        }, "Moving", "pass-1", TransferPassRequest.DEVICE).execute()
        await(1)

        val callback = object : GetAvailablePasses.GetPassesCallback {
            override fun onLocalPasses(passes: ArrayList<Pass>) { heard += "local " + passes.joinToString { it.uuid } }
            override fun onCloudPasses(passes: Passes) { heard += "cloud " + passes.passes.joinToString { it.uuid } }
            override fun onError(errors: BMErrors?) { heard += "error $errors" }
        }
        // The server's answer hands on the device passes again as it leaves them; the cached one doesn't.
        GetAvailablePasses(activity, callback, "available", "100", "1").execute()
        // The first load adds three entries (local pass-1 twice, then the cloud list), bringing
        // the total from one to four.
        await(4)
        GetAvailablePasses(activity, callback, "available", "100", "1").execute()
        // The cached load adds local pass-1 and the cloud list, bringing the total to six, without
        // a second GET.
        await(6)
        PassCacheManager.get().evictAll()
        GetAvailablePasses(activity, callback, "available", "100", "1").execute()
        // After eviction the load adds three entries again, bringing the total to nine, and makes
        // the second GET.
        await(9)

        assertEquals(listOf("moved 2", "local pass-1", "local pass-1", "cloud pass-1, pass-2", "local pass-1",
                "cloud pass-1, pass-2", "local pass-1", "local pass-1", "cloud pass-1, pass-2"), heard)
        // Every recorded request must carry this header, built from the client id "client" passed
        // to setupEnvironment.
        val auth = "Client client_id=client"
        assertEquals(listOf("PUT /passes/pass-1/locations/device $auth",
                "GET /v4.0/passes?status=available&per_page=100&page=1 $auth",
                "GET /v4.0/passes?status=available&per_page=100&page=1 $auth"), passRequests)
    }
}
