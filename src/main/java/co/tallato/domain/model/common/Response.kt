/*
 * Gson-mapped reply whose getErrorIfAny checks, in order, server errors, server time, then data
 * presence, and returns the first failure found or null.
 */
package co.tallato.domain.model.common

import co.tallato.sdk.Utils
import com.google.gson.annotations.SerializedName
import java.util.Calendar

data class Response<out T>(
    @SerializedName("errors") val errors: List<BMError> = arrayListOf(),
    @SerializedName("server_time") val serverTime: String? = Utils.convertCalenderToServerTimeString(Calendar.getInstance()),
    @SerializedName("data") val data: T) {

    fun getErrorIfAny(): BMError? {
        return when {
            hasErrors() ->
                BMError(errors.first().code, errors.first().message ?: "")

            // Missing server time or server time outside the allowed range
            serverTime == null || !Utils.isServerTimeWithin5MinuteRange(serverTime) -> {
                BMError(122, "")
        }

            else -> {
                // Reached only after the errors and time checks pass; null data then yields code
                // 102.
                if (data != null) {
                    null
                } else {
                    BMError(102)
                }
            }
        }
    }

    private fun hasErrors() = errors.isNotEmpty()

}
