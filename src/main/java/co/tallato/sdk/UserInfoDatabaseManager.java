/*
 * Stores the user profile as Gson JSON under one key in its own preferences file, through a single
 * instance built from the application context. saveUser(null) removes the key, so getUserFromDB
 * then returns null. Otherwise getUserFromDB parses the stored JSON back into a User with the
 * SDK's shared Gson.
 */
package co.tallato.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import co.tallato.sdk.model.common.User;

/**
 * The signed-in user's profile as last read from the server; null once saved as null (logout).
 */
public class UserInfoDatabaseManager {
    private static final String KEY_USER = "user";
    private static UserInfoDatabaseManager instance;
    private final SharedPreferences preferences;

    private UserInfoDatabaseManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("tallato_user_info", Context.MODE_PRIVATE);
    }

    public static synchronized UserInfoDatabaseManager getInstance(Context context) {
        if (instance == null) instance = new UserInfoDatabaseManager(context);
        return instance;
    }

    public void saveUser(User user) {
        preferences.edit().putString(KEY_USER, user == null ? null : TallatoSDK.getGson().toJson(user)).apply();
    }

    public User getUserFromDB() {
        String json = preferences.getString(KEY_USER, null);
        return json == null ? null : TallatoSDK.getGson().fromJson(json, User.class);
    }
}
