/*
 * Checks that BmErrorHandler turns a Retrofit HttpException whose 401 body is an empty string into
 * a plain BMError(401) with no message.
 */
package co.tallato.data.net

import co.tallato.domain.model.common.BMError
import co.tallato.domain.model.common.BmErrorHandler
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.HttpException

class EmptyUnauthorizedBodyTest {

    @Test
    fun aBodyless401IsReportedAs401() {
        // The empty body separates this case from a 401 that carries an error envelope.
        val empty = HttpException(retrofit2.Response.error<Any>(401, ResponseBody.create(MediaType.parse("application/json"), "")))
        assertEquals(BMError(401), BmErrorHandler().fromThrowable(empty))
    }
}
