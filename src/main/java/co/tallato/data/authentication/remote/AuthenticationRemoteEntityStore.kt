/*
 * Declares the remote calls behind authentication: the sign-in token, password reset and change,
 * registration, voucher submission, account deletion, the verification email, reading and updating
 * the user profile, and the PIN change. Most calls take mutable maps, so an implementation can add
 * entries or set them to null before sending.
 */
package co.tallato.data.authentication.remote

import co.tallato.data.data_store.remote.RemoteEntityStore
import co.tallato.domain.interactor.authentication.ChangePinRequest
import co.tallato.domain.model.authentication.ChangePinData
import co.tallato.domain.model.authentication.SignInResponse
import co.tallato.domain.model.common.ApiResponse
import co.tallato.domain.model.common.BMResponse
import co.tallato.domain.model.common.Response
import co.tallato.domain.model.common.api_response_data.UserProfileData
import kotlinx.coroutines.Deferred
import rx.Observable

interface AuthenticationRemoteEntityStore : RemoteEntityStore {
    suspend fun getOauthToken(loginParams: MutableMap<String, String>): co.tallato.domain.model.common.Response<SignInResponse>

    suspend fun resetPassword(params: MutableMap<String, String>): co.tallato.domain.model.common.Response<Any>

    /**
     * This is the only call here that returns an Rx Observable. The others suspend or return a
     * Deferred.
     */
    fun submitVoucherCode(params: MutableMap<String, String>): Observable<BMResponse>

    suspend fun registerNewUser(params: MutableMap<String, Any?>): co.tallato.domain.model.common.Response<Any>

    /**
     * The params map itself may be null.
     */
    fun changePassword(params: MutableMap<String, String>?):Deferred<BMResponse>

    fun deleteAccountAsync(cardUuid:String?):Deferred<BMResponse>

    suspend fun resendVerificationEmail(): co.tallato.domain.model.common.Response<Any>

    /**
     * Returns an ApiResponse that wraps the profile data, unlike the BMResponse of the other
     * Deferred calls.
     */
    fun getUserAsync() : Deferred<ApiResponse<UserProfileData>>

    fun updateUserAsync(params: Map<String, String>): Deferred<BMResponse>

    suspend fun changePin(changePinRequest: ChangePinRequest): Response<ChangePinData>
}
