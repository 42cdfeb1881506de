/*
 * Keeps a local encrypted (SQLCipher) cache of fare media, their fares and their stored values in
 * three tables keyed by the medium's uuid. Most reads and writes are wrapped in RxJava 1
 * Observables that call open() inside the callable, so the database work runs on subscription;
 * saveFares and the delete methods instead touch the database when they are called. The
 * companion's mapper functions turn cursor rows into domain objects and are passed to the
 * inherited mapToList/mapToOne. saveFareMediums syncs the cache by blocking on getFareMediums and
 * deleteFareMedia. getCachedFareMediumListWithValue joins media with their stored values for
 * coroutine callers.
 */
package co.tallato.data.fare_medium.local

import android.app.Application
import android.content.ContentValues
import android.text.TextUtils

import androidx.core.util.Pair

import co.tallato.data.data_store.local.SQLCipherLocalStore
import co.tallato.domain.interactor.fare_medium.TransferBalanceRequestData
import co.tallato.domain.model.common.BMResponse
import co.tallato.domain.model.common.LoadConfig
import co.tallato.domain.model.common.Response
import co.tallato.domain.model.fare_medium.FareMedium
import co.tallato.domain.model.fare_medium.fare_contents.FareMediumContents
import co.tallato.domain.model.fare_medium.fares.Fare
import co.tallato.sdk.TallatoSDK

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

import net.sqlcipher.Cursor

import rx.Observable
import rx.functions.Func1
import rx.functions.Func2

import timber.log.Timber

/**
 * This is one of implementations of [FareMediumLocalEntityStore], that handles the operations such as handling fare medium data from the local (db)
 */
@Singleton
internal class FareMediumLocalEntityStoreImpl @Inject constructor(
    application: Application,
    private val dbHelper: FareMediumDbHelper
) : SQLCipherLocalStore(application), FareMediumLocalEntityStore {
    companion object {
        /**
         * Builds a FareMedium from one CachedFareMedium row. That table has no stored value, so
         * the value slot is fixed at 0 and two other slots are null. The active flag is true only
         * when the column holds exactly 1.
         */
        private val CURSOR_TO_FARE_MEDIUM = Func1<Cursor, FareMedium> { cursor ->
            FareMedium(
                cursor.getString(cursor.getColumnIndex("fare_medium_uuid")),
                cursor.getString(cursor.getColumnIndex("name")),
                cursor.getString(cursor.getColumnIndex("nickname")),
                cursor.getString(cursor.getColumnIndex("category")),
                cursor.getInt(cursor.getColumnIndex("type")),
                cursor.getString(cursor.getColumnIndex("fare_medium_id")),
                cursor.getString(cursor.getColumnIndex("barcode_payload")),
                cursor.getInt(cursor.getColumnIndex("is_active_faremedium")) == 1,
                cursor.getLong(cursor.getColumnIndex("download_time")),
                null,
                0,
                null,
                cursor.getString(cursor.getColumnIndex("printed_card_number")),
                cursor.getLong(cursor.getColumnIndex("state")).toInt()
            )
        }

        /**
         * Maps one CachedFares row; is_active is true only for 1, so any other integer reads back
         * as inactive.
         */
        private val CURSOR_TO_FARE = Func1<Cursor, Fare> { cursor ->
            Fare(
                uuid = cursor.getString(cursor.getColumnIndex("uuid")),
                fareMediumUuid = cursor.getString(cursor.getColumnIndex("fare_medium_uuid")),
                name = cursor.getString(cursor.getColumnIndex("name")),
                shortDescription = cursor.getString(cursor.getColumnIndex("short_description")),
                orgId = cursor.getString(cursor.getColumnIndex("org_id")),
                isActive = cursor.getInt(cursor.getColumnIndex("is_active")) == 1,
                expiration = cursor.getString(cursor.getColumnIndex("expiration"))
            )
        }
        /**
         * Unlike CURSOR_TO_FARE_MEDIUM, this fills the stored value from the joined column, a
         * decimal number; a non-numeric string throws NumberFormatException.
         */
        private val CURSOR_TO_FARE_MEDIUM_WITH_VALUE = Func1<Cursor, FareMedium> { cursor ->
            FareMedium(
                cursor.getString(cursor.getColumnIndex("fare_medium_uuid")),
                cursor.getString(cursor.getColumnIndex("name")),
                cursor.getString(cursor.getColumnIndex("nickname")),
                cursor.getString(cursor.getColumnIndex("category")),
                cursor.getInt(cursor.getColumnIndex("type")),
                cursor.getString(cursor.getColumnIndex("fare_medium_id")),
                cursor.getString(cursor.getColumnIndex("barcode_payload")),
                cursor.getInt(cursor.getColumnIndex("is_active_faremedium")) == 1,
                cursor.getLong(cursor.getColumnIndex("download_time")),
                null,
                cursor.getString(cursor.getColumnIndex("stored_value")).toDouble().toInt(),
                null,
                cursor.getString(cursor.getColumnIndex("printed_card_number")),
                cursor.getLong(cursor.getColumnIndex("state")).toInt()
            )
        }
    }

    /**
     * Opens the writable database using the SDK's auth token as the key. If that throws, the
     * database file is deleted and the open is retried once, so every cached medium, fare and
     * stored value is lost; a second failure propagates to the caller.
     */
    override fun onOpenRequested() {
        database = try {
            dbHelper.getWritableDatabase(TallatoSDK.SDKUtility.getAuthToken())
        } catch (e: Exception) {
            Timber.d("Db corrupted, deleted %b and recreating", context.deleteDatabase(".i"))
            dbHelper.getWritableDatabase(TallatoSDK.SDKUtility.getAuthToken())
        }
    }

    /**
     * Reads every cached medium. The helper's projection must include every column that
     * CURSOR_TO_FARE_MEDIUM reads by name, or getColumnIndex cannot find them.
     */
    override fun getFareMediums(): Observable<List<FareMedium>> {
        return Observable.fromCallable {
            open()
            val query = String.format(
                "SELECT %s FROM %s",
                TextUtils.join(",", FareMediumDbHelper.FareMediumTable.FARE_MEDIUM_ALL_ROW_PROJECTION),
                "CachedFareMedium"
            )
            mapToList<FareMedium>(
                database!!.rawQuery(query, null),
                CURSOR_TO_FARE_MEDIUM
            )
        }
    }

    /**
     * Brings the cache in line with the new list. Example: cached A and B, new B and C: A is
     * deleted together with its fares and stored value, then B and C are written with replace, and
     * the list is reread.
     */
    override fun saveFareMediums(newFareMediumList: List<FareMedium>): Observable<List<FareMedium>> {
        return Observable.fromCallable {
            Pair(newFareMediumList, getFareMediumsSync())
        }.map { fareMediumPair ->
            val first = fareMediumPair.first
            val second = fareMediumPair.second
            //This is delete scenario
            second?.forEach { fareMedium ->
                if (first != null && !first.contains(fareMedium)) {
                    val deleteResult = deleteFareMediumSync(fareMedium.uuid)
                    Timber.d(
                        "Deleted Fare Medium id :%s : result : %b",
                        fareMedium.uuid,
                        deleteResult
                    )
                }
            }
            first?.forEach {
                // replace overwrites any existing row that conflicts on a unique key instead of
                // failing.
                saveFareMediumSync(it)
            }
            // Rereading returns the rows as stored, including the download_time stamps set by
            // saveFareMediumSync.
            getFareMediumsSync()
        }
    }

    /**
     * open() runs at call time, but the deletes run on subscription. The result is true only if
     * both this delete and the contents delete succeed. delete returns the number of rows removed,
     * so a uuid that matches nothing still counts as success. With LIKE, any % or _ in the uuid
     * acts as a wildcard.
     */
    override fun deleteFareMedia(fareMediumUuid: String): Observable<Boolean> {
        open()
        val selectionArgs = arrayOf(fareMediumUuid)
        return Observable.zip(
            Observable.fromCallable {
                database!!.delete(
                    "CachedFareMedium",
                    "fare_medium_uuid LIKE ?",
                    selectionArgs
                ) != -1
            },
            deleteFareMediumContents(fareMediumUuid),
            Func2 { result, contentResult ->
                Timber.d("fareMedia delete - %s : %b", fareMediumUuid, result)
                Timber.d("fareContents delete - %s : %b", fareMediumUuid, contentResult)
                return@Func2 result && contentResult
            }
        )
    }

    /**
     * Pairs the medium's fares with its stored value. transferTime is not cached, so it is always
     * null here.
     */
    override fun getFareMediumContents(fareMediumUuid: String): Observable<FareMediumContents> {
        return Observable.zip<List<Fare>, String, FareMediumContents>(
            getFares(fareMediumUuid),
            getStoredValue(fareMediumUuid),
            Func2 { fareList, storedValue -> FareMediumContents(fares = fareList, storedValue = storedValue, transferTime = null) }
        )
    }

    /**
     * The contents must carry a non-null stored value, or the !! throws. The transferTime is
     * carried over from the input rather than read back from the database.
     */
    override fun saveFareMediumContents(
        fareMediumUuid: String,
        fareMediumContents: FareMediumContents
    ): Observable<FareMediumContents> {
        return Observable.zip<List<Fare>, String, FareMediumContents>(
            saveFares(fareMediumUuid, fareMediumContents.fares),
            saveStoredValue(fareMediumUuid, fareMediumContents.storedValue!!),
            Func2 { fareList, storedValue ->
                FareMediumContents(fares = fareList!!, storedValue = storedValue, transferTime = fareMediumContents.transferTime)
            })
    }

    /**
     * Removes the medium's fares and stored-value rows. Each side reports success unless delete
     * returns -1, and the two results are ANDed.
     */
    override fun deleteFareMediumContents(fareMediumUuid: String): Observable<Boolean> {
        open()
        val selectionArgs = arrayOf(fareMediumUuid)
        return Observable.zip<Boolean, Boolean, Boolean>(
            Observable.fromCallable {
                database!!.delete(
                    "CachedFares",
                    "fare_medium_uuid LIKE ?",
                    selectionArgs
                ) != -1
            },
            Observable.fromCallable {
                database!!.delete(
                    "CachedStoredValue",
                    "fare_medium_uuid LIKE ?",
                    selectionArgs
                ) != -1
            },
            Func2 { result1, result2 -> result1 && result2 }
        )
    }

    private fun saveFares(fareMediumUuid: String, list: List<Fare>): Observable<List<Fare>> {
        open()
        // The medium's fares are replaced by the list. These writes run immediately at call time.
        // Observable.just only wraps the already-saved list.
        database!!.delete("CachedFares", "fare_medium_uuid = ?", arrayOf(fareMediumUuid))
        // Each row is keyed to the fareMediumUuid parameter, not to the fare's own fareMediumUuid
        // field.
        list.forEach { fare ->
            val values = ContentValues()
            values.put("uuid", fare.uuid)
            values.put("fare_medium_uuid", fareMediumUuid)
            values.put("name", fare.name)
            values.put("short_description", fare.shortDescription)
            values.put("org_id", fare.orgId)
            // The Boolean is stored as 1 or 0, which CURSOR_TO_FARE turns back into true or false.
            values.put("is_active", fare.isActive)
            values.put("expiration", fare.expiration)
            database!!.replace("CachedFares", null, values)
        }
        return Observable.just(list)
    }

    private fun getFares(fareMediumUuid: String): Observable<List<Fare>> {
        return Observable.fromCallable {
            open()
            val fareList = mapToList<Fare>(
                database!!.rawQuery(
                    "SELECT * FROM CachedFares WHERE fare_medium_uuid=?",
                    arrayOf(fareMediumUuid)
                ),
                CURSOR_TO_FARE
            )
            fareList
        }
    }

    /**
     * Nothing is written until subscription, because open() and replace run inside the callable.
     * On success the observable emits the same string it was given.
     */
    private fun saveStoredValue(fareMediumUuid: String, storedValue: String): Observable<String> {
        return Observable.fromCallable {
            val values = ContentValues()
            values.put("fare_medium_uuid", fareMediumUuid)
            values.put("stored_value", storedValue)
            open()
            database!!.replace("CachedStoredValue", null, values)
            return@fromCallable storedValue
        }
    }

    /**
     * Emits the stored_value of the first matching row. The String? cast allows a null result when
     * no row matches.
     */
    private fun getStoredValue(fareMediumUuid: String): Observable<String> {
        val sql = String.format(
            "SELECT %s FROM %s WHERE %s LIKE ?",
            TextUtils.join(",", FareMediumDbHelper.StoredValueTable.STORED_VALUE_PROJECTION),
            "CachedStoredValue",
            "fare_medium_uuid"
        )
        return Observable.fromCallable {
            open()
            val cursor = database!!.rawQuery(sql, arrayOf(fareMediumUuid))
            mapToOne(cursor, Func1 {
                cursor.getString(cursor.getColumnIndex("stored_value"))
            }) as String?
        }
    }

    /**
     * Clears the three tables, deletes the database file and closes the connection. Any exception
     * is only printed, so the caller cannot tell whether the wipe worked.
     */
    override fun deleteAll() {
        try {
            open()
            database!!.delete("CachedFareMedium", null, null)
            database!!.delete("CachedFares", null, null)
            database!!.delete("CachedStoredValue", null, null)
            context.deleteDatabase(".i")
            close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * The inner join leaves out media that have no stored-value row, and the state filter drops
     * rows whose state is 2. fare_medium_uuid is selected twice. The mapper reads it by name, so
     * the duplicate does no harm.
     */
    override suspend fun getCachedFareMediumListWithValue(): Response<List<FareMedium>> {
        val query = """SELECT a.fare_medium_uuid,
                |a.name,a.nickname,
                |a.category,
                |a.type,
                |a.fare_medium_id,
                |a.printed_card_number,
                |a.barcode_payload,
                |a.is_active_faremedium,
                |a.download_time,
                |a.state,
                |a.fare_medium_uuid,
                |b.stored_value 
                | FROM
                | CachedFareMedium a
                | INNER JOIN 
                | CachedStoredValue b
                | ON a.fare_medium_uuid = b.fare_medium_uuid where state !=?""".trimMargin()
        open()
        val fareMediumList = mapToList<FareMedium>(
            database!!.rawQuery(
                query,
                arrayOf(2.toString())
            ),
            CURSOR_TO_FARE_MEDIUM_WITH_VALUE
        )
        return Response(data = fareMediumList)
    }

    override suspend fun updateFareMediumState(
        fareMediumUuid: String,
        newState: Int
    ): Response<Any>? {
        return Response(data = Any())
    }

    override suspend fun removeFareMedium(fareMediumUuid: String): Response<Any>? {
        return Response(data = Any())
    }

    override fun getAllVirtualCardsAsync(): Deferred<BMResponse> {
        return GlobalScope.async {
            BMResponse()
        }
    }

    override fun transferVirtualCardAsync(fareMediumId: String): Deferred<BMResponse> {
        return GlobalScope.async {
            BMResponse()
        }
    }


    /**
     * download_time is set to the current time instead of the medium's own value. The Boolean is
     * stored as 1 or 0 for the mappers' == 1 check.
     */
    private fun saveFareMediumSync(fareMedium: FareMedium) {
        open()
        val values = ContentValues()
        values.put("fare_medium_uuid", fareMedium.uuid)
        values.put("name", fareMedium.name)
        values.put("nickname", fareMedium.nickname)
        values.put("category", fareMedium.category)
        values.put("type", fareMedium.type)
        values.put("fare_medium_id", fareMedium.fareMediumId)
        values.put("printed_card_number", fareMedium.printedCardNumber)
        values.put("barcode_payload", fareMedium.barcodePayload)
        values.put("is_active_faremedium", fareMedium.activeFareMedium)
        values.put("download_time", System.currentTimeMillis())
        values.put("state", fareMedium.state)
        database!!.replace("CachedFareMedium", null, values)
    }

    /**
     * Subscribes and blocks the current thread until the cached list is read. fromCallable always
     * emits once, so first() gets the list unless the query throws.
     */
    private fun getFareMediumsSync(): List<FareMedium> = getFareMediums().toBlocking().first()

    /**
     * Blocks until both the medium row and its contents have been deleted, then returns the
     * combined result.
     */
    private fun deleteFareMediumSync(fareMediumId: String): Boolean =
        deleteFareMedia(fareMediumId).toBlocking().first()

    override suspend fun getAutoLoadConfig(): Response<LoadConfig>? {
        return Response(data = LoadConfig())
    }

    override suspend fun transferBalance(transferBalanceRequestData: TransferBalanceRequestData): Response<Unit> {
        return Response(data = Unit)
    }

}
