package co.tallato.utils.network

import android.os.SystemClock

import com.google.gson.Gson

import kotlin.random.Random

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.ResponseBody

class UPassAPIInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        try {
            val urlString = chain.request().url().uri()
            // nextInt() may be negative, so the remainder lies in -2..2. Values not matched
            // explicitly take the else branch. The generator is reseeded from the clock on every
            // request.
            val recordNumber = Random(System.currentTimeMillis()).nextInt() % 3
            val json = Gson()

            val url = urlString.path

            if (url.contains("validate")) {
                val result = when (recordNumber) {
                    // Only a remainder of exactly 0 fails. 1, 2, -1 and -2 all validate.
                    0 -> json.toJson(VALIDATION_FAILURE)
                    else -> json.toJson(VALIDATION_SUCCESS)
                }
                // Blocks the calling thread for two seconds before answering.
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
                val result = when (recordNumber) {
                    // Remainder 1 gives list one. Remainder 2 and any negative remainder give list
                    // two.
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
            // Errors while building a mock fall back to the real request. Paths that match neither
            // case also go to the network below.
            return chain.proceed(chain.request())
        }
        return chain.proceed(chain.request())
    }
}
