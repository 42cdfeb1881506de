/*
 * Account and sign-in operations the domain layer needs from a data source, in three result
 * styles: Deferred values the caller must await, suspend functions returning Response wrappers,
 * and one rx Observable. Implementations extend Repository, and callers see only these signatures.
 */
package co.tallato.domain.repository

import co.tallato.domain.interactor.authentication.ChangePinRequest
import co.tallato.domain.model.authentication.ChangePinData
import co.tallato.domain.model.authentication.SignInResponse
import co.tallato.domain.model.common.ApiResponse
import co.tallato.domain.model.common.BMResponse
import co.tallato.domain.model.common.Response
import co.tallato.domain.model.common.api_response_data.UserProfileData

import kotlinx.coroutines.Deferred

import rx.Observable

interface AuthenticationRepository : Repository {

    fun getUserAsync(): Deferred<ApiResponse<UserProfileData>>

    fun updateUserAsync(params: Map<String, String>): Deferred<BMResponse>

    suspend fun resentVerificationEmail(): Response<Any>

    /**
     * The result is nullable, so callers must handle a missing Response, unlike with
     * resentVerificationEmail.
     */
    suspend fun resetPassword(params: Map<String, String>): Response<Any>?

    fun deleteAccountAsync(cardUuid: String?): Deferred<BMResponse>

    fun changePassword(params: Map<String, String>?): Deferred<BMResponse>

    fun submitVoucherCode(params: Map<String, String>): Observable<BMResponse>

    suspend fun changePin(changePinRequest: ChangePinRequest): Response<ChangePinData>

    suspend fun getOauthToken(loginParams: Map<String, String>): Response<SignInResponse>

    /**
     * Takes values of type Any, unlike the String maps elsewhere, and may return null.
     */
    suspend fun registerNewUser(params: Map<String, Any>): Response<Any>?
}
