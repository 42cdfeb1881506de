/*
 * Uploads a user photo. execute decodes the image file named in the request and re-encodes it as a
 * JPEG Base64 string. It sends that string to the repository wrapped in UserPhoto, then evicts
 * every PassCacheManager entry before returning the repository's response.
 */
package co.tallato.domain.interactor.userphoto

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

import co.tallato.domain.interactor.UseCaseV2
import co.tallato.domain.model.common.ErrorHandler
import co.tallato.domain.model.common.Response
import co.tallato.domain.model.userphoto.UserPhoto
import co.tallato.domain.repository.UserPhotoRepository
import co.tallato.sdk.passcache.PassCacheManager

import java.io.ByteArrayOutputStream

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SetUserPhoto @Inject constructor(val repository: UserPhotoRepository, handler: ErrorHandler) : UseCaseV2<PhotoRequestValues, UserPhotoResponse>(handler) {
    override suspend fun execute(requestValues: PhotoRequestValues): Response<UserPhotoResponse> {
        val photo = getBase64FromFile(requestValues.filePath)
        val userPhotoRequest = UserPhoto(data = photo)
        val result = repository.setUserPhoto(userPhotoRequest)
        // Runs only after setUserPhoto returns; if that call throws, the cache is left as it was.
        PassCacheManager.get().evictAll()
        return result
    }

    private fun getBase64FromFile(path: String): String {
        val bm = BitmapFactory.decodeFile(path)
        val byteArrayOutputStream = ByteArrayOutputStream()
        // Quality 100 is the least lossy JPEG setting, and files in other formats are re-encoded
        // as JPEG here.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
        val b = byteArrayOutputStream.toByteArray()
        bm.recycle()
        // Base64.DEFAULT breaks the encoded output into lines.
        val imgString = Base64.encodeToString(b, Base64.DEFAULT)
        return imgString
    }
}
