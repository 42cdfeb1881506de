/*
 * Keeps the user's photo in step across the server, a local cache and the SDK. Reads use the local
 * store when NetworkManager reports no network, and the remote store otherwise. saveUserPhoto
 * updates the SDK and then the local store. Both a successful remote read and setUserPhoto end by
 * calling it.
 */
package co.tallato.data.userphoto

import co.tallato.data.RepositoryImpl
import co.tallato.data.annotation.Local
import co.tallato.data.annotation.Remote
import co.tallato.data.net.manager.NetworkManager
import co.tallato.data.userphoto.local.UserPhotoLocalEntityStore
import co.tallato.data.userphoto.remote.UserPhotoRemoteEntityStore
import co.tallato.domain.interactor.userphoto.UserPhotoResponse
import co.tallato.domain.model.common.Response
import co.tallato.domain.model.userphoto.UserPhoto
import co.tallato.domain.repository.UserPhotoRepository
import co.tallato.sdk.TallatoSDK

import javax.inject.Inject
import javax.inject.Singleton

import timber.log.Timber

@Singleton
class UserPhotoRepositoryImpl @Inject constructor(
        networkManager: NetworkManager,
        @Remote
        remoteStore: UserPhotoRemoteEntityStore,
        @Local
        localStore: UserPhotoLocalEntityStore
) : RepositoryImpl<UserPhotoRemoteEntityStore, UserPhotoLocalEntityStore>(networkManager, remoteStore, localStore), UserPhotoRepository {

    override suspend fun getUserPhoto(): Response<UserPhotoResponse> = when {
            // When offline, the cached response is returned as is and must be non-null, or !!
            // throws. Its photo is still handed to the SDK, and that photo is null when the cache
            // holds no data.
            networkManager.isNetworkAvailable().not() -> localStore.getUserPhoto()!!.also {
                Timber.d("Fetching Photo only locally")
                TallatoSDK.SDKUtility.setUserPhoto(it.data?.userPhoto)
            }
            else -> {
                val response = remoteStore.getUserPhoto()
                when {
                    // Errors take priority over data, so a response carrying both is returned
                    // without caching anything. A response with neither is also returned
                    // unchanged.
                    response.errors.isNotEmpty() -> response
                    response.data != null -> {
                        // When data is present, userPhoto must be present too, or !! throws.
                        // Callers get the remote response, not the result of the local save.
                        val userPhoto = response.data?.userPhoto!!
                        saveUserPhoto(userPhoto)
                        response
                    }
                    else -> response
                }
            }
    }

    /**
     * Also hands the photo to the SDK, whose passes check its status.
     */
    override suspend fun saveUserPhoto(userPhoto: UserPhoto): Response<UserPhotoResponse> {
        TallatoSDK.SDKUtility.setUserPhoto(userPhoto)
        return localStore.saveUserPhoto(userPhoto)!!
    }

    /**
     * The remote update runs first. A response with errors is returned as is; otherwise the
     * returned value is the local save of the photo the server sent back, not the userPhoto
     * argument.
     */
    override suspend fun setUserPhoto(userPhoto: UserPhoto): Response<UserPhotoResponse> {
        val response = remoteStore.setUserPhoto(userPhoto)
        if (response.errors.isNotEmpty()) return response
        val userPhotoResponse = response.data
        val afterLocalSave = saveUserPhoto(userPhotoResponse?.userPhoto!!)
        return afterLocalSave
    }
}
