/*
 * Stores the time of the last access as epoch milliseconds in its own preferences file. One shared
 * instance, built from the application context, does the writing. Each call replaces the previous
 * value, and only the write path exists here.
 */
package co.tallato.sdk;

import android.content.Context;

import java.util.Calendar;

/**
 * The account's use of this device: the time of the last sign-in screen visit.
 */
public class UserAccountDatabaseManager {
    private static UserAccountDatabaseManager instance;
    private final Context context;

    private UserAccountDatabaseManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UserAccountDatabaseManager getInstance(Context context) {
        if (instance == null) instance = new UserAccountDatabaseManager(context);
        return instance;
    }

    public void insertOrUpdateLastAccessTime(Calendar time) {
        context.getSharedPreferences("tallato_user_account", Context.MODE_PRIVATE).edit()
                .putLong("last_access_time", time.getTimeInMillis()).apply();
    }
}
