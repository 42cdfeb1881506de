/*
 * Generic API envelope holding errors, server time and a payload. getErrorIfAny reports the first
 * server error, or error 122 when the server time is absent or outside the allowed range.
 */
package co.tallato.sdk.base

import co.tallato.sdk.BMError
import co.tallato.sdk.Utils

import com.google.gson.annotations.SerializedName

import java.util.ArrayList
import java.util.Calendar

data class Response<T>(
    @SerializedName("errors")
    val errors: List<BMError> = ArrayList(),
    @SerializedName("server_time")
    val serverTime: String? = Utils.convertCalenderToServerTimeString(Calendar.getInstance()),
    @SerializedName("data")
    val data: T?
) {

    fun getErrorIfAny() : BMError? {
        if(hasErrors()) {
            // Only the first error is reported, and a null message becomes "".
            val code = errors.first().code
            val message = errors.first().message ?: ""
            return BMError(code, message)
        } else if (serverTime != null && Utils.isServerTimeWithin5MinuteRange(serverTime)) {
            return null
        }

        // Server time is missing or out of the allowed range
        return BMError(122, "")
    }

    private fun hasErrors(): Boolean = errors.isNotEmpty()
}
