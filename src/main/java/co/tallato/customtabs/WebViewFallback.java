package co.tallato.customtabs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import co.tallato.webview.WebViewActivity;

/**
 * Opens the uri in the app's own web view screen.
 */
public class WebViewFallback implements CustomTabsActivityHelper.CustomTabFallback {
    @Override
    public void openUri(Context context, Uri uri) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", uri.toString());
        context.startActivity(intent);
    }
}
