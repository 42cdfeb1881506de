package co.tallato.domain.interactor.userphoto

import co.tallato.domain.model.userphoto.UserPhoto

/**
 * userPhoto is nullable, so a response may carry no photo.
 */
data class UserPhotoResponse(val userPhoto: UserPhoto?)
