/*
 * Wraps a JSON payload with its error list and server time; hasErrors reports any errors.
 */
package co.tallato.domain.model.common

import com.google.gson.annotations.SerializedName

data class ApiResponse<out T>(
    @SerializedName("errors") val errors: List<BMError>,
    @SerializedName("server_time") val serverTime: String,
    @SerializedName("data") val data: T
) {
    fun hasErrors() = errors.isNotEmpty()
}
