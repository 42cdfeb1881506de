/*
 * Exposes the domain's authentication operations by forwarding each call to the remote
 * authentication store held by the RepositoryImpl base, which receives the network manager and
 * both stores at construction. Each method returns the store's result unchanged, so suspend
 * results, Deferred values and the Observable reach the caller exactly as the store produced them.
 * Where the store takes a mutable map, the caller's read-only map is copied first, so the store's
 * own edits never reach the caller's map.
 */
package co.tallato.data.authentication

import co.tallato.data.RepositoryImpl
import co.tallato.data.annotation.Local
import co.tallato.data.annotation.Remote
import co.tallato.data.authentication.local.AuthenticationLocalEntityStore
import co.tallato.data.authentication.remote.AuthenticationRemoteEntityStore
import co.tallato.data.net.manager.NetworkManager
import co.tallato.domain.interactor.authentication.ChangePinRequest
import co.tallato.domain.model.authentication.ChangePinData
import co.tallato.domain.model.authentication.SignInResponse
import co.tallato.domain.model.common.ApiResponse
import co.tallato.domain.model.common.BMResponse
import co.tallato.domain.model.common.Response
import co.tallato.domain.model.common.api_response_data.UserProfileData
import co.tallato.domain.repository.AuthenticationRepository
import kotlinx.coroutines.Deferred
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AuthenticationRepositoryImpl
@Inject
constructor(
        networkManager: NetworkManager,
        @Remote remoteStore: AuthenticationRemoteEntityStore,
        @Local localStore: AuthenticationLocalEntityStore) : RepositoryImpl<AuthenticationRemoteEntityStore, AuthenticationLocalEntityStore>(networkManager, remoteStore, localStore), AuthenticationRepository {


    // The copy matters because the store writes device and app fields into this map. If
    // remoteStore is null, the !! throws NullPointerException before any request is made.
    override suspend fun getOauthToken(loginParams: Map<String, String>): co.tallato.domain.model.common.Response<SignInResponse> =
            remoteStore!!.getOauthToken(loginParams.toMutableMap())

    override suspend fun resetPassword(params: Map<String, String>): co.tallato.domain.model.common.Response<Any> =
            remoteStore!!.resetPassword(params.toMutableMap())

    override fun submitVoucherCode(params: Map<String, String>) =
            remoteStore!!.submitVoucherCode(params.toMutableMap())

    // The HashMap copy widens the values to Any?, so the store can replace empty strings with
    // null.
    override suspend fun registerNewUser(params: Map<String, Any>): co.tallato.domain.model.common.Response<Any> =
        remoteStore!!.registerNewUser(HashMap<String, Any?>(params))

    // A null map stays null through ?. and reaches the store as null.
    override fun changePassword(params: Map<String, String>?): Deferred<BMResponse> =
        remoteStore!!.changePassword(params?.toMutableMap())

    override fun deleteAccountAsync(cardUuid: String?): Deferred<BMResponse> =
        remoteStore!!.deleteAccountAsync(cardUuid)

    override suspend fun resentVerificationEmail(): co.tallato.domain.model.common.Response<Any> =
        remoteStore!!.resendVerificationEmail()

    override fun getUserAsync(): Deferred<ApiResponse<UserProfileData>> =
        remoteStore!!.getUserAsync()

    override fun updateUserAsync(params: Map<String, String>): Deferred<BMResponse> =
        remoteStore!!.updateUserAsync(params)


    override suspend fun changePin(changePinRequest: ChangePinRequest): Response<ChangePinData> =
        remoteStore!!.changePin(changePinRequest)
}
