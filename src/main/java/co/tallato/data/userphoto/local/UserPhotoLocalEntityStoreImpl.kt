/*
 * Keeps a single user photo in the encrypted table and maps its rows to UserPhoto objects. Each
 * operation calls open(), and onOpenRequested fills database with a writable handle from
 * UserPhotoDbHelper. The operation then runs its SQL and reads rows through
 * userPhotoMapperFunction. Saving clears the table, writes the new row, then reads the table back,
 * so the caller gets what was stored.
 */
package co.tallato.data.userphoto.local

import android.app.Application
import android.content.ContentValues
import android.text.TextUtils

import co.tallato.data.data_store.local.SQLCipherLocalStore
import co.tallato.domain.interactor.userphoto.UserPhotoResponse
import co.tallato.domain.model.common.Response
import co.tallato.domain.model.userphoto.UserPhoto
import co.tallato.sdk.TallatoSDK

import javax.inject.Inject
import javax.inject.Singleton

import net.sqlcipher.Cursor

import rx.Observable
import rx.functions.Func1

import timber.log.Timber

/**
 * Implementation of [UserPhotoLocalEntityStore]
 */
@Singleton
class UserPhotoLocalEntityStoreImpl @Inject constructor(
        application: Application,
        private val dbHelper: UserPhotoDbHelper
) : SQLCipherLocalStore(application.applicationContext), UserPhotoLocalEntityStore {

    /**
     * Reads the current row by column name, so the order of projection does not matter. The
     * reviewer column is not read, and timeReviewed is passed by name.
     */
    private val userPhotoMapperFunction = Func1<Cursor, UserPhoto> { cursor ->
        var uuid: String? = null
        var data: String? = null
        var timeCreated: String? = null
        var status: String? = null
        var timeReviewed: String? = null

        if (cursor != null) {
            uuid = cursor.getString(cursor.getColumnIndex(UserPhotoPersistenceContract.UserPhotoEntry.PHOTO_UUID))
        }

        if (cursor != null) {
            data = cursor.getString(cursor.getColumnIndex(UserPhotoPersistenceContract.UserPhotoEntry.PHOTO_BASE64))
        }

        if (cursor != null) {
            timeCreated = cursor.getString(cursor.getColumnIndex(UserPhotoPersistenceContract.UserPhotoEntry.PHOTO_TIME_CREATED))
        }

        if (cursor != null) {
            status = cursor.getString(cursor.getColumnIndex(UserPhotoPersistenceContract.UserPhotoEntry.PHOTO_STATUS))
        }

        if (cursor != null) {
            timeReviewed = cursor.getString(cursor.getColumnIndex(UserPhotoPersistenceContract.UserPhotoEntry.PHOTO_TIME_REVIEWED))
        }

        UserPhoto(uuid, data, timeCreated, status, timeReviewed = timeReviewed)
    }

    private val projection = arrayOf<String>(UserPhotoPersistenceContract.UserPhotoEntry.PHOTO_UUID, UserPhotoPersistenceContract.UserPhotoEntry.PHOTO_BASE64, UserPhotoPersistenceContract.UserPhotoEntry.PHOTO_TIME_CREATED, UserPhotoPersistenceContract.UserPhotoEntry.PHOTO_STATUS, UserPhotoPersistenceContract.UserPhotoEntry.PHOTO_TIME_REVIEWED)

    /**
     * Deleting every row first leaves at most one photo in the table. Because the table is then
     * empty, the lookup in saveUserPhotoSyc finds nothing and the insert branch runs. Its Boolean
     * result is ignored, so the caller learns of a failed write only from what getUserPhoto reads
     * back.
     */
    override suspend fun saveUserPhoto(userPhoto: UserPhoto): Response<UserPhotoResponse>? {
        // Delete any existing photo
        open()
        database!!.delete(UserPhotoPersistenceContract.UserPhotoEntry.CACHED_USER_PHOTO_TABLE, null, null)
        close()

        saveUserPhotoSyc(userPhoto)
        return getUserPhoto()
    }

    private fun saveUserPhotoSyc(userPhoto: UserPhoto): Boolean {
        open()
        val values = ContentValues()
        values.put(UserPhotoPersistenceContract.UserPhotoEntry.PHOTO_UUID, userPhoto.uuid)
        values.put(UserPhotoPersistenceContract.UserPhotoEntry.PHOTO_BASE64, userPhoto.data)
        values.put(UserPhotoPersistenceContract.UserPhotoEntry.PHOTO_TIME_CREATED, userPhoto.timeCreated)
        values.put(UserPhotoPersistenceContract.UserPhotoEntry.PHOTO_STATUS, userPhoto.status)
        values.put(UserPhotoPersistenceContract.UserPhotoEntry.PHOTO_TIME_REVIEWED, userPhoto.timeReviewed)

        val selection = UserPhotoPersistenceContract.UserPhotoEntry.PHOTO_UUID + " LIKE ?"
        val selectionArgs = arrayOf(userPhoto.uuid)

        // count holds the stored uuid, not a number. With a stored uuid "a1" and userPhoto.uuid
        // "a1" the row is updated; otherwise it is inserted. A null uuid skips the lookup and goes
        // to insert, where the NOT NULL key makes insert return -1.
        val user = userPhoto.uuid?.let { getUserPhotoSync(it) }
        var count = user?.uuid
        val result: Long
        if (count != null && count == userPhoto.uuid){
            result = database!!.update(
                    UserPhotoPersistenceContract.UserPhotoEntry.CACHED_USER_PHOTO_TABLE,
                    values,
                    selection,
                    selectionArgs
            ).toLong()
        } else {
            result = database!!.insert(
                    UserPhotoPersistenceContract.UserPhotoEntry.CACHED_USER_PHOTO_TABLE,
                    null,
                    values)
        }

        Timber.d("Saved %d", result)
        // insert returns -1 on failure, but update returns a row count, so an update that matches
        // zero rows still yields true.
        return result != -1L
    }

    private fun getUserPhotoSync(userPhotoUuid: String): UserPhoto? {
        // No scheduler is set, so the query runs on the calling thread and blocks until the single
        // mapped value, which may be null, is emitted.
        return getUserPhoto(userPhotoUuid).toBlocking().first()
    }

    private fun getUserPhoto(userPhotoUuid: String): Observable<UserPhoto?> {
        val projection = TextUtils.join(",", this.projection)
        val selection = UserPhotoPersistenceContract.UserPhotoEntry.PHOTO_UUID
        val selectionArgs = userPhotoUuid

        // The uuid is bound as a LIKE pattern, so ASCII letters match case-insensitively and any %
        // or _ in it acts as a wildcard.
        val sql = String.format("SELECT %s FROM %s WHERE %s LIKE ?",
                projection,
                UserPhotoPersistenceContract.UserPhotoEntry.CACHED_USER_PHOTO_TABLE,
                selection)

        return Observable.fromCallable {
            open()
            val cursor = database!!.rawQuery(sql, arrayOf<String>(selectionArgs))
            mapToOne(cursor, userPhotoMapperFunction)
        }
    }

    override fun onOpenRequested() {
        // Reads and writes alike get a writable handle keyed with the current SDK auth token. If
        // that token cannot open the file, getSafeDB drops and recreates it.
        database = dbHelper.getSafeDB(true, TallatoSDK.SDKUtility.getAuthToken())
    }

    /**
     * Selects every row with no filter; since saveUserPhoto leaves one row, mapToOne turns that
     * photo into the response.
     */
    override suspend fun getUserPhoto(): Response<UserPhotoResponse>? {
        val projection = TextUtils.join(",", this.projection)
        val sql = String.format("SELECT %s FROM %s",
                projection,
                UserPhotoPersistenceContract.UserPhotoEntry.CACHED_USER_PHOTO_TABLE)
        open()
        val cursor = database!!.rawQuery(sql, null)
        cursor?.let {
            Timber.d("User Photo cursor count" + cursor.count)
        }
        close()
        return Response(data = UserPhotoResponse(mapToOne(cursor, userPhotoMapperFunction)))
    }

    override fun deleteAll() {
        // Errors are printed and swallowed, so callers never see a failed clear, and the finally
        // block closes the store either way.
        try {
            open()
            database!!.delete(UserPhotoPersistenceContract.UserPhotoEntry.CACHED_USER_PHOTO_TABLE, null, null)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            close()
        }
    }
}
