/*
 * Declares the Retrofit endpoints for account actions: registration, password reset and change,
 * resending verification, login, PIN change, profile fetch and update, deactivation and a wallet
 * funds transfer. Suspend methods hand back the converted body directly and throw on a non-2xx
 * status. The Async methods return a Deferred at once, which the caller awaits. Retrofit serves a
 * Deferred only through a matching call adapter registered on the instance that builds this
 * interface.
 */
package co.tallato.data.net

import co.tallato.domain.interactor.authentication.ChangePinRequest
import co.tallato.domain.model.authentication.ChangePinData
import co.tallato.domain.model.authentication.SignInResponse
import co.tallato.domain.model.common.ApiResponse
import co.tallato.domain.model.common.BMResponse
import co.tallato.domain.model.common.Response
import co.tallato.domain.model.common.api_response_data.UserProfileData
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT

interface CoroutineAccountApi
{

    // @JvmSuppressWildcards keeps the Java parameter type as Map<String, Object> rather than a
    // wildcard type, which Retrofit refuses as a parameter type; the String-valued maps below need
    // no annotation because String is final, so Kotlin emits no wildcard for them.
    @POST("/users")
    suspend fun register(@Body params: Map<String, @JvmSuppressWildcards Any?>): Response<Any>

    @POST("/users/reset_password_request")
    suspend fun resetPassword(@Body params: Map<String, String>): Response<Any>?

    @PUT("/users/change_password")
    fun changePasswordAsync(@Body params: Map<String, String>?): Deferred<BMResponse>

    @POST("/users/resend_account_verification")
    suspend fun resendVerificationEmail(): Response<Any>?

    @GET("/users/self")
    fun getUserAsync(): Deferred<ApiResponse<UserProfileData>>

    @POST("/users/deactivate")
    fun deleteAccountAsync(@Body request: Map<String, String?>): Deferred<BMResponse>

    @POST("/transfer_wallet_funds/")
    fun transferWalletFundsToCcAsync(@Body request: Map<String, String>): Deferred<BMResponse>

    @POST("/users/login")
    suspend fun getLoginOAuthToken(@Body login: Map<String, String>): Response<SignInResponse>

    @PUT("/users/update_phone_pin")
    suspend fun changePin(@Body changePinRequest: ChangePinRequest): Response<ChangePinData>

    //Update user profile
    @PUT("/users")
    fun updateUserAsync(@Body request: Map<String, String>): Deferred<BMResponse>
}
