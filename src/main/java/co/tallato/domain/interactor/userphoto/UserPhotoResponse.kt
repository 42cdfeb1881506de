/*
 * Gson maps the JSON field user_photo to userPhoto, which stays null when that field is missing.
 */
package co.tallato.domain.interactor.userphoto

import co.tallato.domain.model.userphoto.UserPhoto
import com.google.gson.annotations.SerializedName

data class UserPhotoResponse(@SerializedName("user_photo") val userPhoto: UserPhoto?)
