/*
 * Gets, sets and saves the user photo through suspend calls that all return a UserPhotoResponse
 * wrapped in a Response.
 */
package co.tallato.domain.repository

import co.tallato.domain.interactor.userphoto.UserPhotoResponse
import co.tallato.domain.model.common.Response
import co.tallato.domain.model.userphoto.UserPhoto

interface UserPhotoRepository : Repository {

    suspend fun getUserPhoto(): Response<UserPhotoResponse>

    suspend fun setUserPhoto(userPhoto: UserPhoto): Response<UserPhotoResponse>

    suspend fun saveUserPhoto(userPhoto: UserPhoto): Response<UserPhotoResponse>
}
