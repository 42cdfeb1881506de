/*
 * Keeps the passes that are locked to this device as JSON rows in one SQLCipher table keyed by
 * uuid. Each access opens the database with a password read from IdentifiersDatabaseManager. One
 * shared instance, built from the application context, owns the open helper. Saving a server
 * answer, reading, clearing and deleting each hold the instance lock, so they run one at a time.
 * Passes without a device lock are returned to the caller but are not stored.
 */
package co.tallato.sdk;

import android.content.ContentValues;
import android.content.Context;

import co.tallato.sdk.Api.JsonResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Single;

/**
 * The passes kept on this device (locked to it), stored as their JSON text in an SQLCipher
 * database, so they can be shown and used offline.
 */
public final class PassCacheDatabaseManager {
    private static final String DATABASE_NAME = ".p";
    private static final String TABLE = "CachedPasses";
    /**
     * Created on the first getInstance call and kept in this static field from then on.
     */
    private static PassCacheDatabaseManager instance;
    private final Context context;
    /**
     * Creates the table at schema version 1; its onUpgrade has no steps.
     */
    private final SQLiteOpenHelper helper;

    private PassCacheDatabaseManager(Context context) {
        this.context = context.getApplicationContext();
        // SQLCipher's native libraries must be loaded before the helper opens any database.
        SQLiteDatabase.loadLibs(this.context);
        helper = new SQLiteOpenHelper(this.context, DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (uuid TEXT PRIMARY KEY, json TEXT NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized PassCacheDatabaseManager getInstance(Context context) {
        if (instance == null) instance = new PassCacheDatabaseManager(context);
        return instance;
    }

    /**
     * The password is read again on every call from the "aii" attribute, so reads and writes use
     * the same key while that attribute stays unchanged.
     */
    private SQLiteDatabase db(boolean writable) {
        String password = IdentifiersDatabaseManager.getInstance(context).getAttribute("aii");
        return writable ? helper.getWritableDatabase(password) : helper.getReadableDatabase(password);
    }

    /**
     * Reads the passes of the answer and keeps its device passes in place of all kept before.
     */
    public Passes parseJsonResponseAndSaveWithDBClear(JsonResponse response) throws JSONException, IOException {
        return parseAndSave(response, true);
    }

    /**
     * Reads the passes of the answer and adds its device passes to those kept.
     */
    public Passes parseJsonResponseAndSaveWithoutDBClear(JsonResponse response) throws JSONException, IOException {
        return parseAndSave(response, false);
    }

    /**
     * All passes are parsed before the database is touched, so a parse failure throws with nothing
     * written. In one transaction there is an optional full wipe, then a delete and an insert for
     * each pass. If any step throws, endTransaction runs without setTransactionSuccessful and
     * rolls everything back, the wipe included. Example: with clear false, kept rows A and B, and
     * an answer holding A' (locked) and C (unlocked), A becomes A', B stays, and C is returned but
     * not stored.
     */
    private synchronized Passes parseAndSave(JsonResponse response, boolean clear) throws JSONException, IOException {
        Passes passes = new Passes(response.getData());
        SQLiteDatabase db = db(true);
        db.beginTransaction();
        try {
            if (clear) db.delete(TABLE, null, null);
            for (Pass pass : passes.getPasses()) {
                // Passes with an empty device lock stay in the returned Passes but are not cached.
                if (pass.getLockedToDevice().isEmpty()) continue;
                ContentValues values = new ContentValues();
                values.put("uuid", pass.getUuid());
                values.put("json", pass.toJson());
                // Deleting first stops the uuid primary key from rejecting a pass that is already
                // kept.
                db.delete(TABLE, "uuid = ?", new String[]{pass.getUuid()});
                db.insert(TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return passes;
    }

    /**
     * The passes kept on this device.
     */
    public synchronized ArrayList<Pass> getDevicePasses() throws JSONException, IOException {
        ArrayList<Pass> passes = new ArrayList<>();
        // The cursor is closed by try-with-resources. A row whose JSON fails to parse throws
        // JSONException and ends the whole read, so no passes are returned.
        try (Cursor cursor = db(false).query(TABLE, new String[]{"json"}, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                passes.add(new Pass(new JSONObject(cursor.getString(0))));
            }
        }
        return passes;
    }

    /**
     * Drops every pass kept on this device.
     */
    public synchronized void clear() {
        // Runs outside a transaction; one delete with no where clause removes every row.
        db(true).delete(TABLE, null, null);
    }

    /**
     * Drops the given passes; the Single gives back their uuids.
     */
    public Single<List<String>> deletePasses(List<String> uuids) {
        // Nothing runs until subscription, on the subscriber's scheduler. All deletes then share
        // one transaction, a uuid with no row deletes nothing, and the same list is emitted.
        return Single.fromCallable(() -> {
            synchronized (this) {
                SQLiteDatabase db = db(true);
                db.beginTransaction();
                try {
                    for (String uuid : uuids) db.delete(TABLE, "uuid = ?", new String[]{uuid});
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
            return uuids;
        });
    }
}
