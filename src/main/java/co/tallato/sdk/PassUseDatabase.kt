/*
 * Queues pass uses in an encrypted SQLCipher table and uploads them as one batch. insert stores a
 * use along with the current auth token. loadAll reads every queued row into PassUse values. sync
 * turns that list into a JSON body and posts it, while delete and deleteAll remove rows inside a
 * transaction. Every method opens its database through the one PassUseHelper, and getInstance
 * hands out a single shared PassUseDatabase.
 */
package co.tallato.sdk

import android.content.ContentValues
import android.content.Context
import android.util.Log

import co.tallato.sdk.Api.JsonRestRequest
import co.tallato.sdk.Api.JsonRestRequestListener

import net.sqlcipher.database.SQLiteDatabase

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class PassUseDatabase(context: Context) {
    private val helper: PassUseHelper
    private val TAG = PassUseDatabase::class.java.canonicalName

    init {
        // SQLCipher's native libraries must be loaded before the helper opens any database, so
        // this runs before the helper is built.
        SQLiteDatabase.loadLibs(context)
        helper = PassUseHelper(context)
    }

    @Throws(JSONException::class)
    fun sync(callback: JsonRestRequestListener) {
        val list = loadAll()

        if (!list.isEmpty()) {
            val url = TallatoSDK.SDKUtility.getBaseApiUrl() + "pass_use_batches"
            val jsonObject = JSONObject()
            val passUsesArray = JSONArray()
            // Each queued row becomes one object in the pass_uses array, giving a body such as
            // {"pass_uses":[{"pass_uuid":…,"pass_use_number":2}]}. The stored auth token is not
            // written into the body.
            for (passUse in list) {
                val passUseObject = JSONObject()
                passUseObject.put("pass_uuid", passUse.passUuid)
                passUseObject.put("event_uuid", passUse.eventUuid)
                passUseObject.put("time_used", passUse.timeUsed)
                passUseObject.put("lat", passUse.lat)
                passUseObject.put("lon", passUse.lon)
                passUseObject.put("pass_use_number", passUse.passUseNumber)
                passUsesArray.put(passUseObject)
            }
            jsonObject.put("pass_uses", passUsesArray)
            Log.d("$TAG.JsonRestRequest", "POST $url")
            Log.d("$TAG.JsonRestRequest", "BODY $jsonObject")

            // POST to 'url' with 'jsonObject'
            JsonRestRequest(
                    null,
                    callback,
                    TallatoSDK.SDKUtility.getAlertOnErrors()).post(url, jsonObject)
        } else {
            // An empty queue makes no request and reports success with a null response, so callers
            // get the same callback path either way.
            callback.onSuccessfulResponse(null)
        }
    }

    fun deleteAll() {
        Log.d("PassUseDatabaseManager", "deleteAll()")
        // The null where clause and arguments match every row, so the whole queue is cleared in
        // one transaction.
        val db = helper.getSafeDb(true)
        db.beginTransaction()
        try {
            db.delete("QueuedPassUses", null, null)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /** Deletes the given uses only, so that a use queued since they were read stays queued. */
    fun delete(passUses: List<PassUse>) {
        val db = helper.getSafeDb(true)
        db.beginTransaction()
        try {
            for (passUse in passUses) {
                // Rows are matched on pass uuid, time used and use number, so rows sharing all
                // three are removed together. The number is passed as text, and SQLite converts it
                // to match the INTEGER column during the comparison.
                db.delete("QueuedPassUses", "passuuid = ? AND timeused = ? AND pass_use_number = ?",
                        arrayOf(passUse.passUuid, passUse.timeUsed, passUse.passUseNumber.toString()))
            }
            // The commit happens only after every delete has run, so an exception partway through
            // rolls all of them back.
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    fun loadAll(): List<PassUse> {
        val db = helper.getSafeDb(false)
        // All columns and all rows are read with no ordering, so the list follows whatever order
        // SQLite returns.
        val queuedPassUses = db.query("QueuedPassUses", null, null, null, null, null, null)
        val passUses: MutableList<PassUse> = ArrayList(queuedPassUses.count)

        // use closes the cursor even if reading a row throws.
        queuedPassUses.use {
            if (queuedPassUses.moveToFirst()) {
                do {
                    // Columns are looked up by name, so their position in the table does not
                    // matter.
                    val passUuid = queuedPassUses.getString(queuedPassUses.getColumnIndex("passuuid"))
                    val eventUuid = queuedPassUses.getString(queuedPassUses.getColumnIndex("eventuuid"))
                    val timeUsed = queuedPassUses.getString(queuedPassUses.getColumnIndex("timeused"))
                    val lat = queuedPassUses.getString(queuedPassUses.getColumnIndex("lat"))
                    val lon = queuedPassUses.getString(queuedPassUses.getColumnIndex("lon"))
                    val passUseNumber = queuedPassUses.getInt(queuedPassUses.getColumnIndex("pass_use_number"))
                    val authToken = queuedPassUses.getString(queuedPassUses.getColumnIndex("oauth_token"))

                    passUses.add(PassUse(passUuid, eventUuid, timeUsed, lat, lon, passUseNumber, authToken))
                } while (queuedPassUses.moveToNext())
            }
        }

        return passUses
    }

    fun insert(passUuid: String, eventUuid: String, timeUsed: String, lat: String, lon: String, passUseNumber: Int) {
        // The token in effect at insert time is stored with the row, so a later token change does
        // not alter uses that are already queued.
        val authToken: String = TallatoSDK.SDKUtility.getAuthToken()
        val db = helper.getSafeDb(true)
        val contentValues = ContentValues()

        contentValues.put("passuuid", passUuid)
        contentValues.put("eventuuid", eventUuid)
        contentValues.put("timeused", timeUsed)
        contentValues.put("lat", lat)
        contentValues.put("lon", lon)
        contentValues.put("pass_use_number", passUseNumber)
        contentValues.put("oauth_token", authToken)
        db.beginTransaction()
        try {
            db.insert("QueuedPassUses", null, contentValues)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Field order matches the constructor call in loadAll; authToken is the token that was stored
     * at insert time.
     */
    data class PassUse(val passUuid: String, val eventUuid: String, val timeUsed: String, val lat: String, val lon: String, val passUseNumber: Int, val authToken: String)

    companion object {
        @Volatile
        private var INSTANCE: PassUseDatabase? = null

        @JvmStatic
        fun getInstance(context: Context): PassUseDatabase {
            // Double-checked locking: the volatile read skips the lock once set, and the second
            // check stops two threads from both creating an instance. Only the first caller's
            // context is kept.
            return INSTANCE ?: synchronized(this) {
                return INSTANCE ?: PassUseDatabase(context).also {
                    INSTANCE = it
                }
            }
        }
    }
}
