/*
 * Answers any request whose URL path contains fare_cappingpots with a JSON response chosen at
 * random from responseList, without reaching the network. Every other request, and any request
 * that throws while the response is built, goes down the chain unchanged.
 */
package co.tallato.utils.network

import com.google.gson.Gson

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.ResponseBody

class FareCappingInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        try {
            val urlString = chain.request().url().uri()
            val url = urlString.path

            // Answer fare capping requests with a randomly picked mock response
            if (url.contains("fare_cappingpots")) {
                val json = Gson()
                // shuffled().take(1).first() picks one of the two entries, success or failure,
                // with equal chance.
                val result = json.toJson(
                    responseList.shuffled().take(1).first()
                )
                // The status code is always 200, even when the picked body holds errors, and the
                // JSON is also used as the status message.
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
            return chain.proceed(chain.request())
        }
        return chain.proceed(chain.request())
    }
}
