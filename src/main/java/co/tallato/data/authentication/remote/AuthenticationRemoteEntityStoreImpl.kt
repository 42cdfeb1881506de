/*
 * Sends authentication requests through the coroutine account API, which the AccountRestApiStore
 * base holds, and sends vouchers through the Overture Rx API. Sign-in first passes the login map
 * through prepareQueryMap, which writes device, OS, app and client fields into it. Registration
 * and profile update turn empty string values into null before sending. Reset password and resend
 * verification replace a null reply with a success that wraps an empty Any.
 */
package co.tallato.data.authentication.remote

import android.app.Application
import android.os.Build
import co.tallato.data.net.AccountRestApi
import co.tallato.data.net.CoroutineAccountApi
import co.tallato.data.net.OvertureRestApi
import co.tallato.data.net.store.AccountRestApiStore
import co.tallato.domain.interactor.authentication.ChangePinRequest
import co.tallato.domain.model.authentication.ChangePinData
import co.tallato.domain.model.authentication.SignInResponse
import co.tallato.domain.model.common.ApiResponse
import co.tallato.domain.model.common.BMResponse
import co.tallato.domain.model.common.Response
import co.tallato.domain.model.common.api_response_data.UserProfileData
import co.tallato.sdk.Api.ApiUtility
import co.tallato.sdk.TallatoSDK
import co.tallato.sdk.IdentifiersDatabaseManager
import kotlinx.coroutines.Deferred
import rx.Observable
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Calendar
import java.util.HashMap
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AuthenticationRemoteEntityStoreImpl @Inject constructor(accountRestApi: AccountRestApi, overtureRestApi: OvertureRestApi, private val application: Application, coroutineAccountApi: CoroutineAccountApi)
    : AccountRestApiStore(application, accountRestApi, overtureRestApi, coroutineAccountApi), AuthenticationRemoteEntityStore {


    /**
     * The device fields are written after the login fields, so a login entry with the same key,
     * such as client_id, is overwritten.
     */
    override suspend fun getOauthToken(loginParams: MutableMap<String, String>): co.tallato.domain.model.common.Response<SignInResponse> =
            coroutineAccountApi.getLoginOAuthToken(prepareQueryMap(loginParams))


    /**
     * filterValues builds a separate map before the loop writes back, so params is not changed
     * while it is being iterated. For example, {"phone" to "", "age" to 30} sends phone as null
     * and age as 30. Values that are already null fail the String check and stay null.
     */
    override suspend fun registerNewUser(params: MutableMap<String, Any?>): co.tallato.domain.model.common.Response<Any> {
        // Empty string values are sent as null
        params
                .filterValues { it is String && it.isNullOrEmpty() }
                .map { it.key to null }
                .forEach { params[it.first] = it.second }
        return coroutineAccountApi.register(params)
    }

    /**
     * Changes the given map in place and returns that same map.
     */
    private fun prepareQueryMap(queryMap: MutableMap<String, String>): Map<String, String> {
        var deviceModel: String? = ""
        try {
            // URL encoding turns spaces into '+', so a model "AB 12" is sent as "AB+12". If the
            // encoding throws, the model stays empty and orEmpty below sends "".
            deviceModel = URLEncoder.encode(Build.MODEL, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        val deviceVersion = Build.VERSION.RELEASE
        queryMap["device_os_version"] = deviceVersion
        queryMap["device_os"] = "android"
        queryMap["osi"] = TallatoSDK.SDKUtility.getDeviceOsi()
        queryMap["device_model"] = deviceModel.orEmpty()
        queryMap["device_nickname"] = deviceModel.orEmpty()
        queryMap["aii"] = IdentifiersDatabaseManager.getInstance(application).getAttribute("aii")
        queryMap["app_version"] = TallatoSDK.SDKUtility.getAppVersion()
        queryMap["client_id"] = TallatoSDK.SDKUtility.getClientId()
        queryMap["device_time"] = ApiUtility.getSFromCalendar(Calendar.getInstance())

        return queryMap
    }



    // An empty success body comes as null: a success with no data.
    override suspend fun resetPassword(params: MutableMap<String, String>): co.tallato.domain.model.common.Response<Any> =
            coroutineAccountApi.resetPassword(params) ?: Response(data = Any())

    override fun changePassword(params: MutableMap<String, String>?): Deferred<BMResponse> =
            coroutineAccountApi.changePasswordAsync(params)


    /**
     * The Rx path: the base's errorHandlingTransformer is applied to the Observable.
     */
    override fun submitVoucherCode(params: MutableMap<String, String>): Observable<BMResponse>
            = overtureRestApi.postVoucherCode(params).compose(errorHandlingTransformer())

    override fun deleteAccountAsync(cardUuid: String?): Deferred<BMResponse> {
        // cardUuid is sent under credit_card_uuid even when it is null, as a null value.
        val params = HashMap<String, String?>()
        params["credit_card_uuid"] = cardUuid
        return coroutineAccountApi.deleteAccountAsync(params)
    }

    /**
     * Uses the same fallback for a null reply as resetPassword.
     */
    override suspend fun resendVerificationEmail(): co.tallato.domain.model.common.Response<Any> =
        coroutineAccountApi.resendVerificationEmail() ?: Response(data = Any())

    override fun getUserAsync(): Deferred<ApiResponse<UserProfileData>> =
            coroutineAccountApi.getUserAsync()


    /**
     * The suppression covers the cast below, which writes null back into the caller's map in
     * place, so the map must be mutable at runtime. For {"name" to ""}, name is sent as null.
     */
    @Suppress("UNCHECKED_CAST")
    override fun updateUserAsync(params: Map<String, String>): Deferred<BMResponse> {
        // Empty values are sent as null
        params.filterValues { it.isNullOrEmpty() }
                .map { it.key to null }
                .forEach { (params as MutableMap<String, String?>)[it.first] = it.second }

        return coroutineAccountApi.updateUserAsync(params)
    }


    override suspend fun changePin(changePinRequest: ChangePinRequest): Response<ChangePinData> =
        coroutineAccountApi.changePin(changePinRequest)
}
