/*
 * Caches notifications in the CachedNotifications table through the helper's writable database.
 * saveNotifications replaces the whole table with an incoming list but keeps the read flag of rows
 * whose ids were already stored. markNotificationAsRead sets one row's flag, and the next save
 * carries that flag over. Rows become Notification objects through mapCursorToNotification, which
 * is wrapped as an RxJava Func1 for mapToList and mapToOne. Each database step is bracketed by
 * open() and close().
 */
package co.tallato.data.notification.local

import android.app.Application
import android.content.ContentValues
import android.text.TextUtils

import co.tallato.data.data_store.local.SQLCipherLocalStore
import co.tallato.domain.model.common.Response
import co.tallato.domain.model.notification.Notification
import co.tallato.domain.model.notification.NotificationResponse

import javax.inject.Inject
import javax.inject.Singleton

import net.sqlcipher.Cursor

import rx.functions.Func1

import timber.log.Timber

@Singleton
class NotificationLocalEntityStoreImpl @Inject constructor(
    application: Application,
    private val dbHelper: NotificationDbHelper
) : SQLCipherLocalStore(application.applicationContext),
    NotificationLocalEntityStore {

    /**
     * Column names in table order, joined into the SELECT of getNotificationSync. That is the only
     * place this array is used, so a new column must be added here as well as to the schema.
     */
    private val projection = arrayOf(
        "id",
        "type",
        "title",
        "teaser",
        "link",
        "body",
        "show_in_tiles",
        "sender_uuid",
        "recipient_uuid",
        "time_created",
        "time_modified",
        "start_date",
        "end_date",
        "read"
    )

    /**
     * Every open, whether for reading or writing, takes the writable handle from getSafeDb.
     */
    override fun onOpenRequested() {
        database = dbHelper.getSafeDb(true)
    }

    private val notificationMapperFunction =
        Func1<Cursor, Notification> { cursor -> mapCursorToNotification(cursor) }

    /**
     * Columns are looked up by name, so their order in the query does not matter. Integer flags
     * become true only when they equal 1.
     */
    private fun mapCursorToNotification(cursor: Cursor): Notification {
        return Notification(
            id = cursor.getString(cursor.getColumnIndex("id")),
            type = cursor.getString(cursor.getColumnIndex("type")),
            title = cursor.getString(cursor.getColumnIndex("title")),
            teaser = cursor.getString(cursor.getColumnIndex("teaser")),
            link = cursor.getString(cursor.getColumnIndex("link")),
            body = cursor.getString(cursor.getColumnIndex("body")),
            showInTiles = cursor.getInt(
                cursor.getColumnIndex("show_in_tiles")
            ) == 1,
            senderUuid = cursor.getString(
                cursor.getColumnIndex("sender_uuid")
            ),
            recipientUuid = cursor.getString(
                cursor.getColumnIndex("recipient_uuid")
            ),
            timeCreated = cursor.getString(
                cursor.getColumnIndex("time_created")
            ),
            timeModified = cursor.getString(
                cursor.getColumnIndex("time_modified")
            ),
            startDate = cursor.getString(cursor.getColumnIndex("start_date")),
            endDate = cursor.getString(cursor.getColumnIndex("end_date")),
            read = cursor.getInt(cursor.getColumnIndex("read")) == 1
        )
    }

    override suspend fun saveNotifications(notifications: List<Notification>): List<Notification> {
        // The instance monitor is held for the whole read, delete and insert sequence. The
        // @Synchronized methods below use the same monitor, so other threads cannot go through
        // them in the middle of a refresh.
        synchronized(this) {
            synchronized(this) {
                // Read states must be captured before deleteAll clears the table; otherwise every
                // incoming row would keep its remote read value.
                val notificationList = getNotificationSync()
                deleteAll()
                for (notification in notifications) {
                    // Keep the read state of notifications that were already stored
                    for (savedNotification in notificationList) {
                        if (notification.id == savedNotification.id) {
                            // This writes into the caller's objects, so the returned list carries
                            // the merged state. Example: stored A is read, and incoming has A
                            // unread plus B. Afterwards A is read and B keeps its own value.
                            notification.read = savedNotification.read
                        }
                    }
                    // The insert result is ignored. If the list holds the same id twice, the
                    // primary key rejects the second insert, yet that object still appears in the
                    // returned list.
                    saveNotificationSync(notification)
                }
            }
        }

        return notifications
    }

    @Synchronized
    private fun saveNotificationSync(notification: Notification): Boolean {
        val values = ContentValues()
        open()
        values.put("id", notification.id)
        values.put("type", notification.type)
        values.put("title", notification.title)
        values.put("teaser", notification.teaser)
        values.put("link", notification.link)
        values.put("body", notification.body)
        values.put("show_in_tiles", notification.showInTiles)
        values.put("sender_uuid", notification.senderUuid)
        values.put("recipient_uuid", notification.recipientUuid)
        values.put("time_created", notification.timeCreated)
        values.put("time_modified", notification.timeModified)
        values.put("start_date", notification.startDate)
        values.put("end_date", notification.endDate)
        values.put("read", if (notification.read) 1 else 0)
        // insert returns -1 on failure, which is the only case reported as false.
        val delivery = database.insert("CachedNotifications", null, values)
        return delivery != -1L
    }

    private fun getNotificationSync(): List<Notification> {
        // Produces "SELECT id,type,...,read FROM CachedNotifications", with the projection joined
        // by commas.
        val template = "SELECT %s FROM %s"
        val query: String = String.format(
            template, TextUtils.join(",", projection),
            "CachedNotifications"
        )
        open()
        val cursor = database.rawQuery(query, null)
        Timber.e("getNotification() ${cursor.count}")
        close()
        return mapToList(cursor, notificationMapperFunction)
    }

    /**
     * NotificationRepositoryImpl returns this when the network is unavailable. The Response built
     * here carries no errors.
     */
    @Synchronized
    override suspend fun getNotifications(): Response<NotificationResponse> {
        return Response(
            data = NotificationResponse(
                notifications = getNotificationSync()
            )
        )
    }

    /**
     * The id is matched with LIKE, so % and _ in it act as wildcards. An id that matches nothing
     * updates zero rows and returns false.
     */
    override suspend fun markNotificationAsRead(notificationId: String): Response<Boolean> {
        val contentValues = ContentValues()
        contentValues.put("read", 1)
        open()
        val status = database.update(
            "CachedNotifications",
            contentValues, "id" + " LIKE ?", arrayOf(notificationId)
        )
        close()
        return Response(data = status > 0)
    }

    /**
     * Exceptions are printed and swallowed, and close runs regardless. So saveNotifications goes
     * on inserting even if the delete failed.
     */
    override fun deleteAll() {
        try {
            open()
            database.delete("CachedNotifications", null, null)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            close()
        }
    }

    private fun getNotificationSync(notificationId: String): Notification? {
        return getNotification(notificationId)
    }

    @Synchronized
    private fun getNotification(notificationId: String): Notification? {
        // Matches the id exactly through a bound parameter, unlike the LIKE used in
        // markNotificationAsRead.
        val query =
            "SELECT * FROM CachedNotifications WHERE id=?"
        open()
        val cursor = database.rawQuery(query, arrayOf(notificationId))
        close()
        return mapToOne(cursor, notificationMapperFunction)
    }
}
