/*
 * Opens the encrypted SQLCipher database that caches the user's photo, creating its one table when
 * the database is first created. Callers go through getSafeDB, which unlocks the file with an auth
 * token. If opening fails, getSafeDB deletes the file and opens a fresh empty one, so cached rows
 * are treated as disposable.
 */
package co.tallato.data.userphoto.local

import android.app.Application

import javax.inject.Inject
import javax.inject.Singleton

import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SQLiteException
import net.sqlcipher.database.SQLiteOpenHelper

@Singleton
class UserPhotoDbHelper @Inject constructor(val context: Application) : SQLiteOpenHelper(
        context.applicationContext,
        DATABASE_NAME,
        null,
        DATABASE_VERSION
) {

    /**
     * Schema changes are not migrated: a higher version leaves the existing table as it is, and
     * onCreate runs only for a new or recreated file.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) { /* NO OP */
    }

    override fun onCreate(sqLiteDatabase: SQLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_USER_PHOTO_TABLE)
    }

    /**
     * Both branches pass oAuthToken as the SQLCipher key, so a file created under a different
     * token may fail to open and end up in the catch below.
     */
    fun getSafeDB(isWritableDatabase: Boolean, oAuthToken: String?): SQLiteDatabase? {
        var writableDatabase: SQLiteDatabase? = null
        try {
            writableDatabase = if (isWritableDatabase) {
                writableDatabase = getWritableDatabase(oAuthToken)
                writableDatabase
            } else {
                writableDatabase = getReadableDatabase(oAuthToken)
                writableDatabase
            }
        } catch (e: SQLiteException) {
            // Database can't be opened, drop the file and create it again
            val dbName: String? = DATABASE_NAME
            val db = context.getDatabasePath(dbName)
            // Deleting the file loses every cached row; the retry below happens once, so a second
            // SQLiteException reaches the caller.
            db.delete()
            writableDatabase = if (isWritableDatabase) {
                writableDatabase = getWritableDatabase(oAuthToken)
                writableDatabase
            } else {
                writableDatabase = getReadableDatabase(oAuthToken)
                writableDatabase
            }

        }

        return writableDatabase
    }

    companion object {

        private const val DATABASE_VERSION = 312
        private const val DATABASE_NAME = ".h"

        private const val TEXT_TYPE = " TEXT"
        private const val NOT_NULL = " NOT NULL"
        private const val COMMA_SEP = ","
        /**
         * The UNIQUE uuid clause with ON CONFLICT REPLACE makes an insert of an existing uuid
         * replace that row instead of failing.
         */
        private const val CREATE_USER_PHOTO_TABLE = "CREATE TABLE IF NOT EXISTS " +
                UserPhotoPersistenceContract.UserPhotoEntry.CACHED_USER_PHOTO_TABLE + " (" +
                UserPhotoPersistenceContract.UserPhotoEntry.PHOTO_UUID + TEXT_TYPE + " PRIMARY KEY" + NOT_NULL + COMMA_SEP +
                UserPhotoPersistenceContract.UserPhotoEntry.PHOTO_BASE64 + TEXT_TYPE + COMMA_SEP +
                UserPhotoPersistenceContract.UserPhotoEntry.PHOTO_TIME_CREATED + TEXT_TYPE + COMMA_SEP +
                UserPhotoPersistenceContract.UserPhotoEntry.PHOTO_STATUS + TEXT_TYPE + COMMA_SEP +
                UserPhotoPersistenceContract.UserPhotoEntry.PHOTO_REVIEWER + TEXT_TYPE + COMMA_SEP +
                UserPhotoPersistenceContract.UserPhotoEntry.PHOTO_TIME_REVIEWED + TEXT_TYPE +
                ",UNIQUE (" + UserPhotoPersistenceContract.UserPhotoEntry.PHOTO_UUID + ") ON CONFLICT REPLACE" + ");"
    }
}
