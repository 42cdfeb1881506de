/*
 * Checks how BmErrorHandler.fromThrowable maps failures to BMError codes. An HTTP failure keeps
 * its status, except a 401 whose body holds an error envelope, which reports the embedded code and
 * message. SDK special exceptions, TallatoException, unknown hosts and other I/O failures each get
 * their own code.
 */
package co.tallato.domain.model.common

import co.tallato.domain.error.TallatoException
import co.tallato.sdk.TallatoSDK
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import java.io.IOException
import java.net.UnknownHostException

@RunWith(RobolectricTestRunner::class)
class BmErrorHandlerTest {

    private val handler = BmErrorHandler()

    /**
     * Wraps a status and a raw JSON body into the HttpException that Retrofit throws.
     */
    private fun http(code: Int, body: String) = HttpException(
        retrofit2.Response.error<Any>(code, ResponseBody.create(MediaType.parse("application/json"), body)))

    @Test
    fun httpFailuresKeepTheirStatusAndA401ReportsItsEmbeddedError() {
        // A 500 with an empty object body reports just the status.
        assertEquals(BMError(500), handler.fromThrowable(http(500, "{}")))
        val body = """{"errors":[{"code":50011,"message":"Token expired"}],"data":null}"""
        assertEquals(BMError(50011, "Token expired"), handler.fromThrowable(http(401, body)))
    }

    @Test
    fun otherFailuresMapToTheirCodes() {
        assertEquals(BMError(10000), handler.fromThrowable(TallatoSDK.SpecialException("special")))
        assertEquals(BMError(403), handler.fromThrowable(TallatoException(403, "forbidden")))
        // UnknownHostException is an IOException, yet it maps to 107 rather than 102.
        assertEquals(BMError(107), handler.fromThrowable(UnknownHostException()))
        assertEquals(BMError(102), handler.fromThrowable(IOException()))
    }
}
