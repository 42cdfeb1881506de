package co.tallato.domain.model.common

import co.tallato.domain.error.TallatoException
import co.tallato.sdk.TallatoSDK
import java.io.IOException
import java.net.ConnectException
import java.net.UnknownHostException
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.internal.http2.StreamResetException
import retrofit2.HttpException

@Singleton
class BmErrorHandler @Inject constructor(): ErrorHandler {

    @Throws(IOException::class)
    override fun fromThrowable(throwable: Throwable): BMError {
       // The connectivity exceptions are IOExceptions, but any other IOException falls through to
       // 102, not 107.
       return when (throwable) {
            is TallatoSDK.SpecialException -> BMError(10000)
            is HttpException -> {
                if(throwable.code() == 401)
                    // A 401 body is read as a Response so its embedded error or server-time check
                    // is reported; when that check passes, or the body is empty, the bare status
                    // code is used.
                    TallatoSDK.getGson().fromJson(throwable.response()?.errorBody()?.string(), Response::class.java)?.getErrorIfAny() ?: kotlin.run { BMError(throwable.code()) }
                else
                    BMError(throwable.code())
            }
            is TallatoException -> BMError(throwable.statusCode)
            // Connectivity failures
            is UnknownHostException, is StreamResetException, is ConnectException ->
                BMError(107)
            else -> BMError(102)
        }
    }
}
