/*
 * Creates and opens the SQLCipher file that holds the QueuedPassUses table, using a key read from
 * IdentifiersDatabaseManager. getSafeDb is what PassUseDatabase calls for both reads and writes,
 * and it recovers from a failed open by recreating the file.
 */
package co.tallato.sdk

import android.content.Context

import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SQLiteException
import net.sqlcipher.database.SQLiteOpenHelper

class PassUseHelper(private val context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(SQL_CREATE_ENTRIES)
    }

    fun getSafeDb(isWriteable: Boolean): SQLiteDatabase {
        // The key is fetched again on every open rather than cached.
        val password = IdentifiersDatabaseManager.getInstance(context).getAttribute("aii")
        return try {
            if (isWriteable) getWritableDatabase(password) else getReadableDatabase(password)
        } catch (e: SQLiteException) {
            // The database can't be opened with this key: drop the file and start over
            val dbFile = context.getDatabasePath(DATABASE_NAME)
            // Every queued use is lost along with the file. The retry then runs onCreate on a
            // fresh file, and a second failure propagates to the caller.
            dbFile.delete()
            if (isWriteable) getWritableDatabase(password) else getReadableDatabase(password)
        }
    }

    /**
     * This is empty, so raising the version leaves the existing table and its rows unchanged.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    companion object {
        // If you change the database schema, you must increment the database version.
        private const val DATABASE_VERSION = 318
        private const val DATABASE_NAME = ".b"
        /**
         * IF NOT EXISTS lets this statement run against a file that already has the table.
         */
        private const val SQL_CREATE_ENTRIES = "CREATE TABLE IF NOT EXISTS QueuedPassUses (" +
                "id INTEGER PRIMARY KEY," +
                "passuuid TEXT NOT NULL," +
                "eventuuid TEXT," +
                "timeused TEXT NOT NULL," +
                "lat TEXT," +
                "lon TEXT," +
                "pass_use_number INTEGER," +
                "oauth_token TEXT)"
    }
}
