/*
 * Short-circuits two UPass endpoints with responses built from the constants below, picked at
 * random and delayed by two seconds, while all other requests pass through to the network. A path
 * containing validate gets a validation success or failure; a path containing institution_accounts
 * gets one of two institution lists or an error. Each response is returned with HTTP 200 and the
 * JSON repeated as the status message.
 */
package co.tallato.utils.network

import co.tallato.domain.model.common.BMError
import co.tallato.domain.model.common.Response
import co.tallato.domain.model.manage.Institution
import co.tallato.domain.model.manage.InstitutionListData
import co.tallato.domain.model.manage.UPassEligibilityResponseData
import co.tallato.sdk.Api.ApiUtility

import android.os.SystemClock

import com.google.gson.Gson

import java.util.Calendar

import kotlin.random.Random

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.ResponseBody

class UPassAPIInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        try {
            val urlString = chain.request().url().uri()
            // nextInt() can be negative and % keeps the sign, so recordNumber ranges from -2 to 2;
            // for example -7 % 3 gives -1.
            val recordNumber = Random(System.currentTimeMillis()).nextInt() % 3
            val json = Gson()

            val url = urlString.path

            // Checked before institution_accounts, so a path containing both words gets a
            // validation response.
            if (url.contains("validate")) {
                // Only 0 yields the failure; -2, -1, 1 and 2 all yield success.
                val result = when (recordNumber) {
                    0 -> json.toJson(VALIDATION_FAILURE)
                    else -> json.toJson(VALIDATION_SUCCESS)
                }
                // Blocks the thread running the interceptor for two seconds before the response is
                // returned.
                SystemClock.sleep(2000)
                return okhttp3.Response.Builder()
                    .code(200)
                    .protocol(Protocol.HTTP_2)
                    .message(result)
                    .request(chain.request())
                    .body(
                        ResponseBody.create(
                            MediaType.parse("application/json"),
                            result.toByteArray()
                        )
                    )
                    .addHeader("content-type", "application/json")
                    .build()
            } else if (url.contains("institution_accounts")) {
                // 0 gives the error, 1 the single-institution list, and -2, -1 or 2 the
                // two-institution list.
                val result = when (recordNumber) {
                    0 -> json.toJson(INSTITUTION_LIST_FAILURE)
                    1 -> json.toJson(INSTITUTION_LIST_SUCCESS_ONE)
                    else -> json.toJson(INSTITUTION_LIST_SUCCESS_TWO)
                }
                SystemClock.sleep(2000)
                return okhttp3.Response.Builder()
                    .code(200)
                    .protocol(Protocol.HTTP_2)
                    .message(result)
                    .request(chain.request())
                    .body(
                        ResponseBody.create(
                            MediaType.parse("application/json"),
                            result.toByteArray()
                        )
                    )
                    .addHeader("content-type", "application/json")
                    .build()
            }
        } catch (e: Exception) {
            // Any exception while building the response falls back to the real request.
            return chain.proceed(chain.request())
        }
        return chain.proceed(chain.request())
    }
}

/**
 * Success constants pass an empty list in the slot where the failure constants pass a BMError;
 * every serverTime is fixed when these values are first initialized.
 */
val INSTITUTION_LIST_SUCCESS_ONE = Response(
    emptyList(),
    ApiUtility.getSFromCalendar(Calendar.getInstance()),
    InstitutionListData(listOf(Institution("1234", "Institution 1")))
)

val INSTITUTION_LIST_SUCCESS_TWO = Response(
    emptyList(),
    ApiUtility.getSFromCalendar(Calendar.getInstance()),
    InstitutionListData(listOf(Institution("1234", "Institution 1"), Institution("1233", "Institution 2")))
)

val INSTITUTION_LIST_FAILURE = Response(
    listOf(BMError(12344, "No associated institution found under this account")),
    ApiUtility.getSFromCalendar(Calendar.getInstance()),
    InstitutionListData(emptyList())
)

val VALIDATION_SUCCESS = Response(
    emptyList(),
    ApiUtility.getSFromCalendar(Calendar.getInstance()),
    UPassEligibilityResponseData("You have beed Successfully validated.")
)

val VALIDATION_FAILURE = Response(
    listOf(BMError(12342, "The transit benifits have already applied to another card")),
    ApiUtility.getSFromCalendar(Calendar.getInstance()),
    UPassEligibilityResponseData("")
)
