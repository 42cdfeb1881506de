/*
 * Opens the SQLCipher database that caches notifications, passing SDK.getClientId() as the
 * password on every open. The schema is a single CachedNotifications table, created by onCreate
 * when the database file is first made. getSafeDb is the entry point the local store uses; it
 * recovers from an open failure by deleting the file, so the table is rebuilt empty.
 */
package co.tallato.data.notification.local

import android.app.Application

import co.tallato.data.sdk.SDK

import javax.inject.Inject
import javax.inject.Singleton

import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SQLiteException
import net.sqlcipher.database.SQLiteOpenHelper

@Singleton
open class NotificationDbHelper @Inject constructor(val application: Application) :
    SQLiteOpenHelper(application.applicationContext, DATABASE_NAME, null, DATABASE_VERSION) {

    override fun onCreate(sqLiteDatabase: SQLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_CACHED_NOTIFICATION_TABLE)
    }

    override fun onUpgrade(sqLiteDatabase: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        //nothing for now
    }

    /**
     * Opens a writable or readable handle as asked. If SQLCipher throws on open, the cached rows
     * are lost along with the file. The second attempt is not wrapped in a try, so a repeated
     * failure reaches the caller.
     */
    fun getSafeDb(isWritableDatabase: Boolean): SQLiteDatabase? {
        return try {
            if (isWritableDatabase) getWritableDatabase(SDK.getClientId()) else getReadableDatabase(SDK.getClientId())
        } catch (sqle: SQLiteException) {
            // The database could not be opened, so drop the file and create it again
            application.getDatabasePath(DATABASE_NAME).delete()
            if (isWritableDatabase) getWritableDatabase(SDK.getClientId()) else getReadableDatabase(SDK.getClientId())
        }
    }

    companion object {

        private const val TEXT_TYPE = " TEXT"
        private const val INTEGER = " INTEGER"
        private const val NOT_NULL = " NOT NULL"
        private const val COMMA_SEP = ","
        // If you change the database schema, you must increment the database version.
        private const val DATABASE_VERSION = 312
        /**
         * Column names here must match the projection and ContentValues keys in
         * NotificationLocalEntityStoreImpl, which address columns by name. id is the primary key,
         * so inserting a row with an id that already exists is rejected.
         */
        private const val CREATE_CACHED_NOTIFICATION_TABLE =
            "CREATE TABLE IF NOT EXISTS " + "CachedNotifications" + " (" +
                    "id" + TEXT_TYPE + " PRIMARY KEY$NOT_NULL" + COMMA_SEP +
                    "type" + TEXT_TYPE + COMMA_SEP +
                    "title" + TEXT_TYPE + COMMA_SEP +
                    "teaser" + TEXT_TYPE + COMMA_SEP +
                    "link" + TEXT_TYPE + COMMA_SEP +
                    "body" + TEXT_TYPE + COMMA_SEP +
                    "show_in_tiles" + INTEGER + COMMA_SEP +
                    "sender_uuid" + TEXT_TYPE + COMMA_SEP +
                    "recipient_uuid" + TEXT_TYPE + COMMA_SEP +
                    "time_created" + TEXT_TYPE + COMMA_SEP +
                    "time_modified" + TEXT_TYPE + COMMA_SEP +
                    "start_date" + TEXT_TYPE + COMMA_SEP +
                    "end_date" + TEXT_TYPE + COMMA_SEP +
                    "read" + TEXT_TYPE + ");"

        private const val DATABASE_NAME = ".c"

    }
}
