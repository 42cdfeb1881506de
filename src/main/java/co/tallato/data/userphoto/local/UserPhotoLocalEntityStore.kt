/*
 * Declares how the user's photo is cached locally: a suspend save and a suspend read, each
 * returning a nullable Response.
 */
package co.tallato.data.userphoto.local

import co.tallato.data.data_store.local.LocalEntityStore
import co.tallato.domain.interactor.userphoto.UserPhotoResponse
import co.tallato.domain.model.common.Response
import co.tallato.domain.model.userphoto.UserPhoto

interface UserPhotoLocalEntityStore : LocalEntityStore {

    suspend fun saveUserPhoto(userPhoto: UserPhoto): Response<UserPhotoResponse>?
    suspend fun getUserPhoto(): Response<UserPhotoResponse>?
}
