/*
 * Holds the SDK's process-wide state in static fields and SharedPreferences. setupEnvironment sets
 * the server URLs and client id. initInBackground sets the application context. The auth token,
 * push token and installation id are kept in one preferences file. initInBackground must run
 * before anything that reads preferences, because preferences() uses the context it sets. Sign-in
 * stores the token, fetches the profile and registers the push token. Logout broadcasts "LOGOUT"
 * and clears the pass cache, the pending requests and the session keys, while SDKUtility exposes
 * this state to the rest of the SDK.
 */
package co.tallato.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Log;

import co.tallato.Conf;
import co.tallato.domain.model.userphoto.UserPhoto;
import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequest;
import co.tallato.sdk.Api.JsonRestRequestListener;
import co.tallato.sdk.base.Response;
import co.tallato.sdk.di.DaggerSdkComponent;
import co.tallato.sdk.di.SdkComponent;
import co.tallato.sdk.di.modules.RemoteConfigModule;
import co.tallato.sdk.model.common.Data;
import co.tallato.sdk.model.common.User;
import co.tallato.sdk.passcache.PassCacheManager;
import co.tallato.sdk.remote_config.RemoteConfigHelper;
import co.tallato.sdk.remote_config.RemoteConfigUpdater;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The SDK's environment and session: the server URLs and client id, the signed-in user's token,
 * and the small settings the app keeps between runs (in SharedPreferences).
 */
public class TallatoSDK {

    /**
     * All keys below live in one preferences file. Logout removes only the token, awaiting-logout,
     * security-question and installation keys, so first open, push token, origin and destination
     * survive it.
     */
    private static final String PREFERENCES = "tallato_sdk";
    private static final String KEY_AUTH_TOKEN = "auth_token";
    private static final String KEY_AWAITING_LOGOUT = "awaiting_logout";
    private static final String KEY_SECURITY_QUESTIONS = "security_questions_updated";
    private static final String KEY_FIRST_OPEN = "first_open";
    private static final String KEY_APP_INSTALLATION_ID = "app_installation_id";
    private static final String KEY_PUSH_TOKEN = "push_token";
    private static final String KEY_ORIGIN = "origin";
    private static final String KEY_DESTINATION = "destination";

    private static final Gson gson = new Gson();
    /**
     * Pending requests are listed here so that logout can cancel them.
     */
    private static final List<ApiRequest> apiRequests = new ArrayList<>();
    /**
     * Null until initInBackground runs; isInitialized tests exactly this.
     */
    private static Context context;
    private static String clientId;
    private static String overtureUrl;
    private static String accountsUrl;
    private static boolean alertOnErrors = true;
    /**
     * Built once on first use with the overture URL current at that moment; a later URL change
     * does not rebuild it.
     */
    private static SdkComponent sdkComponent;

    /**
     * Must run before initInBackground's config refresh, which passes clientId, and before
     * doLogin, which reads accountsUrl.
     */
    public static void setupEnvironment(String agency, String clientId, String overtureUrl, String accountsUrl, String redirectUrl) {
        TallatoSDK.clientId = clientId;
        TallatoSDK.overtureUrl = fixUrl(overtureUrl);
        TallatoSDK.accountsUrl = fixUrl(accountsUrl);
    }

    /**
     * Base URLs are joined with relative paths, so they end in exactly one "/".
     */
    public static String fixUrl(String url) {
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Starts the SDK: keeps and sends the push token, ends a session that was left awaiting
     * logout, and refreshes the remote config in the background.
     */
    public static void initInBackground(Context context, String pushToken, String overtureUrl) {
        // Set first, because every later step reads preferences through this context.
        TallatoSDK.context = context.getApplicationContext();
        // A null URL keeps the one set by setupEnvironment.
        if (overtureUrl != null) TallatoSDK.overtureUrl = fixUrl(overtureUrl);
        if (pushToken != null) sendRegistrationToServer(pushToken);
        // Completes a logout that setAwaitingLogout left pending in an earlier run; logout then
        // removes the flag.
        if (preferences().getBoolean(KEY_AWAITING_LOGOUT, false)) logout(context);
        // Runs after the URL line above, so a component built here gets the new URL.
        new RemoteConfigUpdater(getSdkComponent(), clientId).updateConfig();
    }

    /**
     * Reads the static context, so it can only run after initInBackground has set it.
     */
    private static SdkComponent getSdkComponent() {
        if (sdkComponent == null) {
            sdkComponent = DaggerSdkComponent.builder()
                    .remoteConfigModule(new RemoteConfigModule(context, TallatoSDK.overtureUrl))
                    .build();
        }
        return sdkComponent;
    }

    /**
     * Throws NullPointerException before initInBackground, since context is still null.
     */
    private static SharedPreferences preferences() {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static boolean isInitialized() {
        return context != null;
    }

    public static boolean isLoggedIn() {
        // Checks initialization first, because getAuthToken reads preferences through the context.
        return isInitialized() && SDKUtility.getAuthToken() != null;
    }

    public static void setAlertOnErrors(boolean alertOnErrors) {
        TallatoSDK.alertOnErrors = alertOnErrors;
    }

    public static Gson getGson() {
        return gson;
    }

    /**
     * Keeps the token, then reads the user's profile with it; the user and the device's app
     * installation are saved, and the push token sent for it, before the response is handed on.
     */
    public static Observable<Response<Data>> doLogin(String token) {
        // The token is stored and "LOGIN" is broadcast at once on the calling thread, before
        // subscription. The profile request runs only when the Observable is subscribed, on the io
        // scheduler, with the result delivered on the main thread.
        SDKUtility.setAuthToken(token);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("LOGIN").putExtra("OAUTH_TOKEN", token));
        return Observable.fromCallable(() -> {
            Request request = new Request.Builder()
                    .url(accountsUrl + "users/self")
                    .header("Authorization", "Bearer " + token)
                    .build();
            Response<Data> response;
            // Closing the response frees the connection. Any HTTP status is parsed the same way,
            // and a body Gson cannot read reaches the subscriber as an error.
            try (okhttp3.Response httpResponse = new OkHttpClient().newCall(request).execute()) {
                response = gson.fromJson(httpResponse.body().charStream(),
                        new TypeToken<Response<Data>>() {}.getType());
            }
            // Data may be null, for example in an error body; then nothing is saved and the
            // response is still handed on.
            Data data = response.getData();
            if (data != null && data.user != null) {
                UserInfoDatabaseManager.getInstance(context).saveUser(data.user);
            }
            if (data != null && data.deviceAppInstallation != null) {
                preferences().edit().putString(KEY_APP_INSTALLATION_ID, data.deviceAppInstallation.getUuid()).apply();
                // The token kept earlier, possibly before sign-in, is sent now that an
                // installation id exists; a null token stops there.
                sendRegistrationToServer(preferences().getString(KEY_PUSH_TOKEN, null));
            }
            return response;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Ends the session: the local caches (wiped on the "LOGOUT" broadcast while the token still
     * opens them), the passes kept on the device, the token, the saved user and the pending
     * requests go.
     */
    public static void logout(Context context) {
        // Synchronous, so receivers finish clearing their caches before the token is removed
        // below.
        LocalBroadcastManager.getInstance(context).sendBroadcastSync(new Intent("LOGOUT"));
        PassCacheDatabaseManager.getInstance(context).clear();
        // Iterates a copy, so the list can change during cancel calls without disturbing the loop.
        for (ApiRequest request : new ArrayList<>(apiRequests)) request.cancel();
        apiRequests.clear();
        PassCacheManager.get().evictAll();
        // apply writes to disk later, but the in-memory values change at once, so isLoggedIn is
        // false from here on.
        preferences().edit()
                .remove(KEY_AUTH_TOKEN)
                .remove(KEY_AWAITING_LOGOUT)
                .remove(KEY_SECURITY_QUESTIONS)
                .remove(KEY_APP_INSTALLATION_ID)
                .apply();
        // Saving null removes the stored profile, so getUserInfo then returns null.
        UserInfoDatabaseManager.getInstance(context).saveUser(null);
    }

    /**
     * A session that must end (an unverified e-mail) is logged out at the next start if the app
     * stops before the user answers.
     */
    public static void setAwaitingLogout(Context context) {
        // Only sets the flag; the session stays active until logout runs, here or at the next
        // initInBackground.
        preferences().edit().putBoolean(KEY_AWAITING_LOGOUT, true).apply();
    }

    /**
     * Keeps the push token and sends it for the signed-in user's device app installation, so the
     * server can address this device; a token kept while signed out goes with the next sign-in.
     */
    public static void sendRegistrationToServer(String token) {
        // The token is kept even when it cannot be sent yet, so doLogin can send it later; putting
        // null removes the kept token.
        preferences().edit().putString(KEY_PUSH_TOKEN, token).apply();
        String installation = SDKUtility.getAppInstallationId();
        // Sending needs a token, a signed-in user and an installation id; the id stays empty until
        // doLogin saves one.
        if (token == null || !isLoggedIn() || installation.isEmpty()) return;
        try {
            // Success needs no handling. A failure is only logged, so registration is not retried
            // until the next call.
            new JsonRestRequest(null, new JsonRestRequestListener() {
                @Override
                public void onSuccessfulResponse(JsonResponse response) {
                }

                @Override
                public void onErroneousResponse(JsonResponse response) {
                    Log.w("TallatoSDK", "The push token was not registered: " + new BMErrors(response));
                }
            }, false).put(overtureUrl + "device_app_installations/" + installation, new JSONObject().put("push_token", token));
        } catch (JSONException e) {
            // Putting a string under a fixed key does not fail here, so the checked exception is
            // rethrown unchecked rather than declared.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Package-private; logout cancels whatever is still listed.
     */
    static void addApiRequest(ApiRequest request) {
        apiRequests.add(request);
    }

    static void removeApiRequest(ApiRequest request) {
        apiRequests.remove(request);
    }

    /**
     * Thrown where the server's answer asks the app to act (the session ended elsewhere).
     */
    public static class SpecialException extends Exception {
        public SpecialException(String message) {
            super(message);
        }
    }

    public static class ResponseCode {
        /**
         * Unlisted codes fall back to a generic text, for example 404 gives "Error 404".
         */
        public static String getResultMessage(int code) {
            switch (code) {
                case 100: return "The SDK is not initialized.";
                case 101: return "No network connection.";
                case 102: return "The request could not be processed.";
                case 108: return "A required value is missing.";
                default: return "Error " + code;
            }
        }
    }

    public static class SDKUtility {
        /**
         * Both are set from outside and held only in memory, so they are null in a new process
         * until set again.
         */
        private static Conf conf;
        private static UserPhoto userPhoto;

        public static String getAuthToken() {
            return preferences().getString(KEY_AUTH_TOKEN, null);
        }

        public static void setAuthToken(String token) {
            preferences().edit().putString(KEY_AUTH_TOKEN, token).apply();
        }

        public static String getClientId() {
            return clientId;
        }

        public static String getBaseApiUrl() {
            return overtureUrl;
        }

        public static String getBaseAccountUrl() {
            return accountsUrl;
        }

        public static boolean getAlertOnErrors() {
            return alertOnErrors;
        }

        public static Conf getConf() {
            return conf;
        }

        public static void setConf(Conf conf) {
            SDKUtility.conf = conf;
        }

        public static RemoteConfigHelper getRemoteConfigHelper() {
            return getSdkComponent().remoteConfigHelper();
        }

        public static User getUserInfo() {
            return UserInfoDatabaseManager.getInstance(context).getUserFromDB();
        }

        /**
         * The user's photo as last loaded or uploaded; passes with photo rules check its status.
         */
        public static UserPhoto getUserPhoto() {
            return userPhoto;
        }

        public static void setUserPhoto(UserPhoto userPhoto) {
            SDKUtility.userPhoto = userPhoto;
        }

        public static String getAppInstallationId() {
            // Empty rather than null when no installation was saved; sendRegistrationToServer
            // tests for empty.
            return preferences().getString(KEY_APP_INSTALLATION_ID, "");
        }

        public static String getDeviceOsi() {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        public static String getAppVersion() {
            try {
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // The version is empty if the package lookup fails.
                return "";
            }
        }

        public static boolean getIsUserUpdatedSecurityQuestions() {
            return preferences().getBoolean(KEY_SECURITY_QUESTIONS, false);
        }

        public static void setIsUserUpdatedSecurityQuestions(boolean updated) {
            preferences().edit().putBoolean(KEY_SECURITY_QUESTIONS, updated).apply();
        }

        /**
         * Keeps the time of the app's first start, once.
         */
        public static void checkAndLogFirstOpen() {
            // The first call wins; later calls leave the stored time unchanged.
            if (!preferences().contains(KEY_FIRST_OPEN)) {
                preferences().edit().putLong(KEY_FIRST_OPEN, System.currentTimeMillis()).apply();
            }
        }

        public static long getFirstOpenTimeStamp() {
            // Before checkAndLogFirstOpen has run, this returns the current time, as if the app
            // had just been opened.
            return preferences().getLong(KEY_FIRST_OPEN, System.currentTimeMillis());
        }

        /**
         * A duration as "1 h 5 min", or "1 hour 5 minutes" in long form.
         */
        public static String getElapsedTime(long millis, boolean longForm) {
            // Hours are not capped, minutes wrap at 60 and seconds are dropped. Example: 3,900,000
            // ms gives 1 hour and 65 % 60 = 5 minutes, so "1 h 5 min" or "1 hour 5 minutes";
            // 59,999 ms gives "0 min".
            long hours = TimeUnit.MILLISECONDS.toHours(millis);
            long minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % 60;
            String minutesText = longForm ? minutes + (minutes == 1 ? " minute" : " minutes") : minutes + " min";
            // Under an hour the hour part is left out entirely.
            if (hours == 0) return minutesText;
            return String.format(Locale.getDefault(), "%d %s %s", hours, longForm ? (hours == 1 ? "hour" : "hours") : "h", minutesText);
        }

        public static String getorigin() {
            return preferences().getString(KEY_ORIGIN, "");
        }

        public static void setorigin(String origin) {
            preferences().edit().putString(KEY_ORIGIN, origin).apply();
        }

        public static String getdestination() {
            return preferences().getString(KEY_DESTINATION, "");
        }

        public static void setDestination(String destination) {
            preferences().edit().putString(KEY_DESTINATION, destination).apply();
        }

        /**
         * An expired session (401) ends it here; the caller then reports nothing more.
         */
        public static boolean handleSpecialErrors(Context activity, BMErrors errors) {
            for (BMError error : errors.getErrors()) {
                // The first 401 ends the check; the other errors in the list are not looked at.
                if (error.getCode() == 401) {
                    logout(activity);
                    return true;
                }
            }
            return false;
        }
    }
}
