/*
 * Saves two photos into the user photo SQLite store once a signed-in SDK session exists. It checks
 * that the second save returns its record field by field, and that a later read returns that same
 * photo.
 */
package co.tallato.data.userphoto.local

import co.tallato.data.TestSession
import co.tallato.domain.model.userphoto.UserPhoto
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UserPhotoLocalEntityStoreImplTest {

    private val application = RuntimeEnvironment.getApplication().also { TestSession.signIn(it) }
    private val store = UserPhotoLocalEntityStoreImpl(application, UserPhotoDbHelper(application))

    @Test
    fun theLastSavedPhotoIsTheOneReadBack() = runBlocking {
        // The first photo is pending and has no review time. The second one replaces it.
        store.saveUserPhoto(UserPhoto("p1", "AAAA", "t1", UserPhoto.PENDING))
        val saved = store.saveUserPhoto(UserPhoto("p2", "BBBB", "t2", UserPhoto.ACCEPTED, timeReviewed = "t3"))!!.data.userPhoto!!

        // timeReviewed is the only optional field, and it is checked to survive the save.
        assertEquals(listOf("p2", "BBBB", "t2", UserPhoto.ACCEPTED, "t3"),
            listOf(saved.uuid, saved.data, saved.timeCreated, saved.status, saved.timeReviewed))
        assertEquals("p2", store.getUserPhoto()!!.data.userPhoto!!.uuid)
    }
}
