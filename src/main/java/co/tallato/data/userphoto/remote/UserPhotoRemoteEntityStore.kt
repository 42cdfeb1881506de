/*
 * Declares the remote calls for a user photo: one sends a photo and one fetches it, each
 * suspending and returning a wrapped response.
 */
package co.tallato.data.userphoto.remote

import co.tallato.data.data_store.remote.RemoteEntityStore
import co.tallato.domain.interactor.userphoto.UserPhotoResponse
import co.tallato.domain.model.common.Response
import co.tallato.domain.model.userphoto.UserPhoto

interface UserPhotoRemoteEntityStore: RemoteEntityStore {

    suspend fun setUserPhoto(userPhoto: UserPhoto): Response<UserPhotoResponse>

    suspend fun getUserPhoto(): Response<UserPhotoResponse>
}
