/*
 * Provides view helpers for form rendering: tinting a layered button background, and rendering
 * HTML into a TextView. In the HTML path, explicit links and auto-detected URLs, e-mails, phones
 * and addresses all become clickable. Each link is converted into a span that opens it in a custom
 * tab when the view's context is an Activity. setTextViewHTML does the work in fixed steps and
 * calls makeLinkClickable once for every URLSpan it finds.
 */
package co.tallato.formly;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import co.tallato.R;
import co.tallato.customtabs.CustomTabsActivityHelper;
import co.tallato.customtabs.CustomTabsHelper;
import co.tallato.customtabs.WebViewFallback;
import co.tallato.widgets.util.Util;

public class FormlyUtil {

    /**
     * Only a LayerDrawable is tinted, and only its first layer with SRC_ATOP; any other drawable
     * is left unchanged.
     */
    public static void themeButtonBackground(@NonNull Drawable drawable, @ColorInt int color) {
        if (drawable instanceof LayerDrawable) {
            Drawable backgroundDrawable = ((LayerDrawable) drawable).getDrawable(0);
            backgroundDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    public static void setTextViewHTML(@NonNull TextView textView, @NonNull String text) {
        int flags = Linkify.ALL;
        // Automatically link urls, e-mail addresses, phone numbers and map addresses
        textView.setAutoLinkMask(flags);
        textView.setLinksClickable(true);
        CharSequence html = Util.fromHtml(text);
        SpannableStringBuilder htmlBuilder = new SpannableStringBuilder(html);
        // The HTML link spans are captured before setText because, with an autoLink mask set,
        // Linkify removes existing URLSpans when it adds its own.
        URLSpan[] htmlUrls = htmlBuilder.getSpans(0, htmlBuilder.length(), URLSpan.class);
        textView.setText(html);
        CharSequence sequence = textView.getText();
        SpannableStringBuilder sBuilder = new SpannableStringBuilder(sequence);
        for (URLSpan span : htmlUrls) {
            // Positions taken from htmlBuilder stay valid in sBuilder because auto-linking adds
            // spans without changing the text, so both hold the same characters.
            sBuilder.setSpan(new URLSpan(span.getURL()), htmlBuilder.getSpanStart(span),
                    htmlBuilder.getSpanEnd(span), htmlBuilder.getSpanFlags(span));
        }
        URLSpan[] urls = sBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for (URLSpan span : urls) {
            makeLinkClickable(sBuilder, span);
        }
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpans.
        textView.setText(sBuilder);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    // Replaces a plain URL span with one that opens the link in a custom tab
    private static void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        String title = strBuilder.subSequence(start, end).toString();
        strBuilder.setSpan(new ClickToWebViewRedirectSpan(span.getURL(), title), start, end, flags);
        strBuilder.removeSpan(span);
    }

    private static class ClickToWebViewRedirectSpan extends ClickableSpan {
        private String title, url;

        ClickToWebViewRedirectSpan(@NonNull String url, @NonNull String title) {
            this.title = title;
            this.url = url;
        }

        @Override
        public void onClick(View view) {
            // Does nothing when the view's context is not an Activity, so a link tapped from such
            // a context stays inert.
            if (view.getContext() instanceof Activity) {
                CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                        .setToolbarColor(ContextCompat.getColor(view.getContext(), R.color.colorPrimary))
                        .enableUrlBarHiding()
                        .setShowTitle(true)
                        .build();
                CustomTabsHelper.addKeepAliveExtra(view.getContext(), customTabsIntent.intent);
                // The URL string is parsed when tapped. A WebViewFallback is passed in for the
                // helper to use as its fallback.
                CustomTabsActivityHelper.openCustomTab(view.getContext(), customTabsIntent, Uri.parse(url), new WebViewFallback());
            }
        }
    }
}
