package co.tallato.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The device's identifiers, kept for the life of the installation. An attribute is made (a random
 * UUID) the first time it is asked for, e.g. "aii", the app installation identifier.
 */
public class IdentifiersDatabaseManager {
    private static IdentifiersDatabaseManager instance;
    private final SharedPreferences preferences;

    private IdentifiersDatabaseManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("tallato_identifiers", Context.MODE_PRIVATE);
    }

    public static synchronized IdentifiersDatabaseManager getInstance(Context context) {
        if (instance == null) instance = new IdentifiersDatabaseManager(context);
        return instance;
    }

    public synchronized String getAttribute(String name) {
        String value = preferences.getString(name, null);
        if (value == null) {
            value = UUID.randomUUID().toString();
            preferences.edit().putString(name, value).apply();
        }
        return value;
    }
}
