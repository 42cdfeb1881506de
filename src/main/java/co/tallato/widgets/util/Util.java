package co.tallato.widgets.util;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityManager;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import java.util.List;

import co.tallato.R;
import co.tallato.customtabs.CustomTabsActivityHelper;
import co.tallato.customtabs.CustomTabsHelper;
import co.tallato.customtabs.WebViewFallback;
import co.tallato.webview.WebViewActivity;

public class Util {
    /**
     * Uses the system display metrics rather than a given context's. Adding 0.5 rounds to nearest,
     * e.g. 16dp at density 2.625 gives 42.5, truncated to 42.
     */
    public static int dpToPx(double dp) {
        Resources r = Resources.getSystem();
        return (int) (dp * r.getDisplayMetrics().density + 0.5);
    }

    /**
     * Use this method to listen to view layout completion. This method will automatically remove
     * the OnGlobalLayoutListener, ensuring that onLayoutFinished is only called once immediately
     * after layout completion. This is a shortcut for the code generally written in the example:
     *
     * ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
     * if (viewTreeObserver.isAlive()) {
     *    viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
     *      public void onGlobalLayout() {
     *      view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
     *      //Do onGlobalLayout stuff
     *      }
     *    });
     * }
     *
     * @param view The view who's layout you wish to use as a trigger
     * @param listener Called immediately after layout
     */
    public static <V extends View> void registerForLayout(@NonNull final V view, @NonNull final LayoutDoneListener<V> listener) {
        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        // If the observer is not alive, nothing is registered and the listener is never called.
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Fetches the observer again because the one captured earlier may no longer be
                    // alive. It is removed before the callback so a layout triggered inside it
                    // cannot call back again.
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    listener.onLayoutFinished(view);
                }
            });
        }
    }

    /**
     * Interface for callback after view layout complete
     * @param <V> Any View
     */
    public interface LayoutDoneListener<V extends View> {
        void onLayoutFinished(V view);
    }

    public static void openCustomTab(Context context, String url, String title, final boolean isNotification) {
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                .setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .enableUrlBarHiding()
                .setShowTitle(true)
                .build();
        CustomTabsHelper.addKeepAliveExtra(context, customTabsIntent.intent);
        // If no custom tab can be shown, the fallback opens WebViewActivity with the original url
        // string. The extra keys must match what that activity reads.
        CustomTabsActivityHelper.openCustomTab(context, customTabsIntent, Uri.parse(url), new WebViewFallback() {
            @Override
            public void openUri(Context context, Uri uri) {
                Intent webIntent = new Intent(context, WebViewActivity.class);
                webIntent.putExtra("url", url);
                webIntent.putExtra("title", title);
                webIntent.putExtra("pdfsupport", true);
                webIntent.putExtra("notification", isNotification);
                context.startActivity(webIntent);
            }
        });
    }

    //Handy bitmap manipulation functions
    public static Bitmap loadBitmapFromView(View v) {
        // A view that has not been laid out has 0 width or height, and createBitmap throws for
        // that. RGB_565 has no alpha channel, so transparent areas come out black.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.RGB_565);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }

    public static Spanned fromHtml(String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // FROM_HTML_MODE_LEGACY keeps the same parsing as the one-argument call used on older
            // versions.
            return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(text);
        }
    }

    public static int getActionBarHeight(final Context context){
        return calculateActionBarHeight(context);
    }

    // Falls back to 56 dp when the theme has no actionBarSize attribute
    private static int calculateActionBarHeight(final Context context) {
        final TypedValue typedValue = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            return TypedValue.complexToDimensionPixelSize(typedValue.data, context.getResources().getDisplayMetrics());
        } else {
            return dpToPx(56);
        }
    }

    // Whether an accessibility service with spoken feedback is enabled
    public static boolean isTalkBackAccessibilityEnabled(Context context) {
        AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);

        if (!(am.isEnabled())) {
            return false;
        } else {
            // Counts any enabled service with spoken feedback, not only TalkBack.
            List<AccessibilityServiceInfo> list = am.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN);
            return (list.size() > 0);
        }
    }

    public static int navigationDrawerWidth(int DrawerWidthFactor){
        return DrawerWidthFactor * 5;
    }

    public static double mapValueFromRangeToRange(double value, double fromLow, double fromHigh, double toLow, double toHigh) {
        // Linear mapping with no clamping, so values outside the source range extrapolate. For
        // example, 5 in 0..10 maps to 150 in 100..200. Equal fromLow and fromHigh divide by zero
        // and give NaN or Infinity rather than throwing.
        return toLow + ((value - fromLow) / (fromHigh - fromLow) * (toHigh - toLow));
    }


    public static float getSystemBrightness(Activity mActivity) {
        // 0.5f is returned when the activity is null or the setting is missing. The exception is
        // swallowed.
        float curBrightnessValue = 0.5f;
        if (mActivity != null) {
            try {
                // The setting runs 0 to 255; window brightness runs 0 to 1.
                curBrightnessValue = android.provider.Settings.System.getFloat(
                        mActivity.getContentResolver(),
                        "screen_brightness") / 255f;
            } catch (Settings.SettingNotFoundException e) {
            }
        }
        return curBrightnessValue;
    }
}
