/*
 * Carries the path of the image file to upload as the user photo.
 */
package co.tallato.domain.interactor.userphoto

import co.tallato.domain.interactor.UseCase

class PhotoRequestValues(var filePath: String) : UseCase.RequestValues
