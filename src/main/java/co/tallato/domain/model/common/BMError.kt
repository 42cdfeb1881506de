/*
 * Error model of the domain layer, parsed from JSON by Gson and passed around as a Parcelable. Its
 * companion turns a thrown exception, or an error from the SDK, into this form.
 */
package co.tallato.domain.model.common

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import okhttp3.internal.http2.StreamResetException
import retrofit2.HttpException
import java.net.ConnectException
import java.net.UnknownHostException

@Parcelize
data class BMError(
    @SerializedName("code") val code: Int?,
    @SerializedName("message") val message: String? = null
) : Parcelable {

    companion object {
        /**
         * The plain codes of BmErrorHandler: an HTTP status is kept, a connectivity failure is 107
         * and anything else 102.
         */
        @JvmStatic
        fun fromThrowable(throwable: Throwable): BMError = when (throwable) {
            is HttpException -> BMError(throwable.code())
            is UnknownHostException, is StreamResetException, is ConnectException -> BMError(107)
            else -> BMError(102)
        }

        /**
         * Copies code and message field for field, so either one may stay null.
         */
        @JvmStatic
        fun fromError(error: co.tallato.sdk.BMError): BMError = BMError(error.code, error.message)
    }
}
