/*
 * Tests Response.getErrorIfAny. An error sent by the server wins. Otherwise, a missing or far-off
 * server time gives 122, and null data gives 102. Server times are produced by the SDK's formatter
 * from the device clock, shifted by a given number of minutes.
 */
package co.tallato.domain.model.common

import co.tallato.sdk.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class ResponseTest {

    private fun serverTime(minutesFromNow: Int) =
        Utils.convertCalenderToServerTimeString(Calendar.getInstance().apply { add(Calendar.MINUTE, minutesFromNow) })

    @Test
    fun aServerErrorIsReportedFirstWithAnEmptyMessageForNull() {
        // Of the two errors, the first is returned, and its null message becomes an empty string.
        val response = Response(listOf(BMError(401, null), BMError(500, "later")), serverTime(0), "data")
        assertEquals(BMError(401, ""), response.getErrorIfAny())
    }

    @Test
    fun aMissingOrDistantServerTimeIs122() {
        assertEquals(122, Response(serverTime = null, data = "data").getErrorIfAny()?.code)
        // Ten minutes behind the device clock counts as too far off, while two minutes ahead, in
        // the next test, is accepted.
        assertEquals(122, Response(serverTime = serverTime(-10), data = "data").getErrorIfAny()?.code)
    }

    @Test
    fun nullDataIs102AndAValidResponseHasNoError() {
        assertEquals(102, Response<String?>(data = null).getErrorIfAny()?.code)
        assertNull(Response(serverTime = serverTime(2), data = "data").getErrorIfAny())
    }
}
