/*
 * The static openCustomTab and the per-instance binding share CustomTabsHelper's browser choice: a
 * uri opens in that browser's tab or goes to the fallback, and bind keeps at most one service
 * connection per helper. A bind when already connected, or with no supporting browser, does
 * nothing; a failed bind or lost connection clears the field so the next bind retries.
 */
package co.tallato.customtabs;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;

/**
 * Opens links in a custom tab, or through a fallback when no browser supports them, and keeps the
 * custom tabs service bound (and warmed up) for one activity.
 */
public class CustomTabsActivityHelper {
    /**
     * Set from bind until unbind, failure or disconnect; both bind and unbind use it as their
     * guard.
     */
    @Nullable
    private CustomTabsServiceConnection connection;

    public static void openCustomTab(Context context, CustomTabsIntent customTabsIntent, Uri uri,
                                     @Nullable CustomTabFallback fallback) {
        String packageName = CustomTabsHelper.getPackageNameToUse(context);
        if (packageName == null) {
            // With no supporting browser and no fallback, the uri is not opened at all.
            if (fallback != null) {
                fallback.openUri(context, uri);
            }
        } else {
            // Pinning the package opens the tab in the browser that was checked.
            customTabsIntent.intent.setPackage(packageName);
            customTabsIntent.launchUrl(context, uri);
        }
    }

    public void bindCustomTabsService(@NonNull Activity activity) {
        if (connection != null) return;
        String packageName = CustomTabsHelper.getPackageNameToUse(activity);
        if (packageName == null) return;
        connection = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(@NonNull ComponentName name, @NonNull CustomTabsClient client) {
                client.warmup(0L);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                connection = null;
            }
        };
        if (!CustomTabsClient.bindCustomTabsService(activity, packageName, connection)) {
            connection = null;
        }
    }

    public void unbindCustomTabsService(@NonNull Activity activity) {
        if (connection == null) return;
        activity.unbindService(connection);
        connection = null;
    }

    /**
     * Opens the uri when no custom tab can be shown.
     */
    public interface CustomTabFallback {
        void openUri(Context context, Uri uri);
    }
}
