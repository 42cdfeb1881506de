/*
 * Feeds three response envelopes to BMNetwork.deliver and records which callback fires for each
 * one. The expected list shows the order of checks: errors come before the device-clock check, and
 * the clock check comes before data. Only the first error is passed on.
 */
package co.tallato.sdk.network_impl

import co.tallato.sdk.Utils
import co.tallato.sdk.model.common.BMError
import com.google.gson.JsonParser
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Test

class BMNetworkTest {
    private val heard = mutableListOf<Any>()
    /**
     * Each callback appends a distinct entry to heard, so the assertion shows which path each
     * envelope took.
     */
    private val callback = object : BaseNetworkRequestCallback {
        override fun onNetworkRequestSuccessWithResponse(response: Any) { heard += response }
        override fun <T : Any?> onNetworkRequestSuccessWithResponse(response: ArrayList<T>) { heard += response }
        override fun onNetworkRequestSuccessWithError(error: BMError) { heard += "${error.code} ${error.message}" }
        override fun onNetworkRequestSuccessfullyCompleted() { heard += "completed" }
        override fun onNetworkRequestSuccessWithUnexpectedError() { heard += "unexpected" }
        override fun onNetworkRequestSuccessWithDeviceTimeError() { heard += "device time" }
    }

    /**
     * The extractor pulls the user uuid out of data; that string is what the response callback
     * records.
     */
    private fun deliver(envelope: String) = BMNetwork.deliver(
            JsonParser.parseString(envelope).asJsonObject, callback) { data -> data.get("user").asJsonObject.get("uuid").asString }

    private fun serverTime(minutes: Int) = Utils.convertCalenderToServerTimeString(
            Calendar.getInstance().apply { add(Calendar.MINUTE, minutes) })

    @Test
    fun firstErrorThenDeviceClockThenData() {
        // This envelope is also 30 minutes skewed, but the error takes precedence and only code
        // 50020 is reported.
        deliver("""{"errors":[{"code":50020,"message":"Session expired"},{"code":1,"message":"x"}],"server_time":"${serverTime(30)}"}""")
        // There are no errors, but a 30-minute skew is outside the five-minute range, so the
        // device-time callback fires instead of data.
        deliver("""{"errors":[],"server_time":"${serverTime(30)}","data":{"user":{"uuid":"u-1"}}}""")
        // A one-minute skew passes the check, so the extracted uuid is delivered.
        deliver("""{"errors":[],"server_time":"${serverTime(1)}","data":{"user":{"uuid":"u-1"}}}""")
        assertEquals(listOf("50020 Session expired", "device time", "u-1"), heard)
    }
}
