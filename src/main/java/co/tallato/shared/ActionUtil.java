/*
 * Routes a menu item's action to where it opens: a native screen through an Intent, a bundled
 * static file viewer, or a Custom Tab on the web host. isWebView and isActivity classify an action
 * by its type and screen name. The isInternal flag moves the password and account screens between
 * the web route and the native route. getActivityIntent and getWebViewIntent each run the matching
 * check first and return null when it fails. getStaticResourcesIntent builds locale-specific asset
 * names from the action's link, and getWebViewIntent opens the tab itself, attaching an
 * authorization value taken from the SDK.
 */
package co.tallato.shared;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import co.tallato.R;
import co.tallato.acknowledgements.AcknowledgementsActivity;
import co.tallato.appnotification.NotificationsActivity;
import co.tallato.authentication.AuthenticationActivity;
import co.tallato.buy_tickets.BuyTicketsActivity;
import co.tallato.customtabs.CustomTabsActivityHelper;
import co.tallato.customtabs.CustomTabsHelper;
import co.tallato.customtabs.WebViewFallback;
import co.tallato.fare_capping.FareCappingActivity;
import co.tallato.manage.ManageCardsActivity;
import co.tallato.menu.MenuActivity;
import co.tallato.nativeappsupport.NativeAppSupportActivity;
import co.tallato.notification_settings.NotificationSettingsActivity;
import co.tallato.payment_methods.PaymentMethodsActivity;
import co.tallato.purchase_history.OrderHistoryActivity;
import co.tallato.schedules.SchedulesActivity;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.model.common.Action;
import co.tallato.sdk.model.menu.MenuItem;
import co.tallato.securityquestion.SecurityQuestionActivity;
import co.tallato.settings.SettingsActivity;
import co.tallato.static_resource.ImageRendererActivity;
import co.tallato.static_resource.PdfRendererActivity;
import co.tallato.subscriptions.ListSubscriptionsActivity;
import co.tallato.ticket_storage.TicketStorageActivity;
import co.tallato.use_tickets.UseTicketsActivity;
import co.tallato.userphoto.AccountPhotoActivity;
import co.tallato.voucher_redeem.VoucherRedeemActivity;
import co.tallato.webview.WebViewActivity;

/**
 * Stateless helpers, all static; callers pick a route by calling the classifier for that route
 * before asking for its Intent.
 */
public class ActionUtil {

    private static String TAG = "ActionUtil";
    /**
     * Extra key under which the authorization value is put on the Custom Tab intent.
     */
    private static final String AUTHORIZATION = "Authorization";

    /**
     * Returns true when the action should open in a browser tab, either as a hyperlink or as one
     * of the web-hosted account screens; all screen names match case-insensitively.
     */
    public static boolean isWebView(@NonNull Action action, boolean isInternal) {

        // Hyperlink actions always open in a web view.
        if (action.getType() != null && action.getType().equalsIgnoreCase("hyperlink"))
            return true;

        String screen = action.getScreen();
        // An action with no screen and a type other than hyperlink has no web route.
        if (TextUtils.isEmpty(screen)) {
            return false;
        }

        // password and account count as web screens only when isInternal is false; isActivity
        // claims the same two screens when it is true, so for these names exactly one of the two
        // checks passes.
        return screen.equalsIgnoreCase("linked_accounts") ||
                (screen.equalsIgnoreCase("password") && !isInternal) ||
                screen.equalsIgnoreCase("terms_of_service") ||
                (screen.equalsIgnoreCase("account") && !isInternal);
    }

    /**
     * Returns true when a native Activity exists for the action; getActivityIntent relies on this
     * check before it switches on the screen.
     */
    public static boolean isActivity(@NonNull Action action, boolean isInternal) {

        // Here we check if the action has a native screen that represents it.
        String screen = action.getScreen();

        // Check if this is an authentication action.
        // Used because the authentication zone has some custom logic.
        if ("authentication".equalsIgnoreCase(action.getType())) {
            // The authentication type wins even when the screen is empty, because
            // getActivityIntent handles it without reading the screen.
            return true;
        }

        // Without a screen name, no other action can map to a native screen.
        if (TextUtils.isEmpty(screen)) {
            return false;
        }

        // Matching is case-insensitive here, but the switch in getActivityIntent compares exactly,
        // so a name such as "Settings" passes this check and still gets a null Intent there.
        return screen.equalsIgnoreCase("payment_methods")
                || screen.equalsIgnoreCase("purchase_history")
                || screen.equalsIgnoreCase("ticket_location")
                || screen.equalsIgnoreCase("ticket_voucher")
                || screen.equalsIgnoreCase("acknowledgments")
                || screen.equalsIgnoreCase("store")
                || screen.equalsIgnoreCase("manage")
                || screen.equalsIgnoreCase("use_tickets")
                || screen.equalsIgnoreCase("settings")
                || screen.equalsIgnoreCase("notifications")
                || screen.equalsIgnoreCase("more_menu")
                || screen.equalsIgnoreCase("native_authentication")
                || screen.equalsIgnoreCase("password") && isInternal
                || screen.equalsIgnoreCase("account") && isInternal
                || screen.equalsIgnoreCase("voucher_code")
                || screen.equalsIgnoreCase("manage_pin")
                || screen.equalsIgnoreCase("account_photo")
                || screen.equalsIgnoreCase("notification_settings")
                || screen.equalsIgnoreCase("hacon_schedule")
                || screen.equalsIgnoreCase("hacon_nycf_trip_planner")
                || screen.equalsIgnoreCase("hacon_trip_planner")
                || screen.equalsIgnoreCase("hacon_alarms")
                || screen.equalsIgnoreCase("hacon_schedule")
                || screen.equalsIgnoreCase("hacon_mobility_map")
                || screen.equalsIgnoreCase("hacon_network_maps")
                || screen.equalsIgnoreCase("native_schedule")
                || screen.equalsIgnoreCase("hacon_alarms")
                || screen.equalsIgnoreCase("security_question")
                || screen.equalsIgnoreCase("subscriptions")
                || screen.equalsIgnoreCase("native_app_support")
                || screen.equalsIgnoreCase("native_fare_capping");

    }


    /**
     * Builds the Intent for a native screen, or returns null when the item has no action,
     * isActivity rejects it, or the screen has no case below; every Intent it returns carries the
     * extras origin="menu" and title.
     */
    @Nullable
    public static Intent getActivityIntent(@NonNull Activity activity, @NonNull MenuItem menuItem, boolean isInternal) {
        Action action = menuItem.getAction();
        if (action != null && isActivity(action, isInternal)) {
            Class<?> clazz;
            // The bundle starts with the menu item's title; some cases below overwrite that title
            // or add a default-screen key before it is copied into the Intent.
            Bundle bundle = new Bundle();
            bundle.putString("title", menuItem.getTitle());
            String menuAction = action.getType();

            // Authentication-type actions go straight to AuthenticationActivity without the action
            // extra, since their screen may be empty.
            if ("authentication".equalsIgnoreCase(menuAction)) {

                Intent intent = new Intent(activity, AuthenticationActivity.class);
                intent.putExtra("origin", "menu");
                intent.putExtras(bundle);
                return intent;
            } else {
                Intent intent;
                // Reached only after isActivity saw a non-empty screen, so this switch never gets
                // a null string; matching is case-sensitive.
                switch (action.getScreen()) {

                    case "settings":
                        clazz = SettingsActivity.class;
                        break;

                    case "store":
                        clazz = BuyTicketsActivity.class;
                        break;

                    case "manage":
                        clazz = ManageCardsActivity.class;
                        break;

                    case "use_tickets":
                        clazz = UseTicketsActivity.class;
                        break;

                    case "payment_methods":
                        clazz = PaymentMethodsActivity.class;
                        break;

                    case "purchase_history":
                        clazz = OrderHistoryActivity.class;
                        break;

                    case "ticket_location":
                        clazz = TicketStorageActivity.class;
                        break;

                    case "ticket_voucher":
                        clazz = VoucherRedeemActivity.class;
                        break;

                    case "acknowledgments":
                        clazz = AcknowledgementsActivity.class;
                        break;

                    case "more_menu":
                        clazz = MenuActivity.class;
                        break;

                    case "notifications":
                        clazz = NotificationsActivity.class;
                        break;

                    case "native_authentication":
                        clazz = AuthenticationActivity.class;
                        break;

                    case "account_photo":
                        clazz = AccountPhotoActivity.class;
                        break;

                    // Several account screens share AuthenticationActivity and differ only in the
                    // EXTRA_KEY_DEFAULT_SCREEN value, which names the screen it opens first.
                    case "password":
                        clazz = AuthenticationActivity.class;
                        bundle.putString("EXTRA_KEY_DEFAULT_SCREEN", "CHANGE_PASSWORD");
                        break;

                    case "manage_pin":
                        clazz = AuthenticationActivity.class;
                        bundle.putString("EXTRA_KEY_DEFAULT_SCREEN", "MANAGE_PIN");
                        break;

                    case "account":
                        clazz = AuthenticationActivity.class;
                        bundle.putString("EXTRA_KEY_DEFAULT_SCREEN", "ACCOUNT_MANAGEMENT");
                        break;

                    case "voucher_code":
                        clazz = AuthenticationActivity.class;
                        bundle.putString("EXTRA_KEY_DEFAULT_SCREEN", "VOUCHER_CODE");
                        break;

                    case "notification_settings":
                        clazz = NotificationSettingsActivity.class;
                        break;

                    // HACON Cases
                    case "hacon_schedule":
                        // The schedule, trip and map cases all open UseTicketsActivity and differ
                        // only in the fixed title that replaces the menu item's title.
                        bundle.putString("title", "Schedule");
                        clazz = UseTicketsActivity.class;
                        break;

                    case "hacon_trip_planner":
                        bundle.putString("title", "Trip");
                        clazz = UseTicketsActivity.class;
                        break;

                    case "hacon_nycf_trip_planner":
                        bundle.putString("title", "Trip");
                        clazz = UseTicketsActivity.class;
                        break;

                    case "hacon_alarms":
                        bundle.putString("title", "Alarms");
                        clazz = UseTicketsActivity.class;
                        break;

                    // native_schedule, unlike the cases around it, opens its own SchedulesActivity
                    // and keeps the menu item's title.
                    case "native_schedule":
                        clazz = SchedulesActivity.class;
                        break;

                    case "hacon_network_maps":
                        bundle.putString("title", "System Map PDFs");
                        clazz = UseTicketsActivity.class;
                        break;

                    case "hacon_mobility_map":
                        bundle.putString("title", "System Map");
                        clazz = UseTicketsActivity.class;
                        break;

                    case "subscriptions":
                        clazz = ListSubscriptionsActivity.class;
                        bundle.putString("title", menuItem.getTitle());
                        break;

                    // Puts SECURITY_QUESTIONS_SETTING as true on top of the title, which is the
                    // only boolean extra this method adds.
                    case "security_question":
                        clazz = SecurityQuestionActivity.class;
                        bundle.putString("title", menuItem.getTitle());
                        bundle.putBoolean("SECURITY_QUESTIONS_SETTING", true);
                        break;

                    case "native_app_support":
                        clazz = NativeAppSupportActivity.class;
                        break;

                    case "native_fare_capping":
                        clazz = FareCappingActivity.class;
                        bundle.putString("title", menuItem.getTitle());
                        break;

                    // A screen accepted by isActivity but with no case here, or differing from a
                    // case only by letter case, yields null.
                    default:
                        return null;
                }

                // putExtras copies the bundle first; the origin and action extras follow, so they
                // replace any bundle entry with the same key.
                intent = new Intent(activity, clazz);
                intent.putExtras(bundle);
                intent.putExtra("origin", "menu");
                // The action extra carries the raw screen name so the target Activity can tell
                // which menu entry opened it.
                intent.putExtra("action", menuItem.getAction().getScreen());
                return intent;
            }
        }
        return null;
    }

    /**
     * Maps a static-resource action to a viewer for a local file whose name combines the link's
     * file name and the locale; returns null when the action is missing, is not a static resource,
     * or is none of PDF, HTML, PNG or JPEG.
     */
    public static Intent getStaticResourcesIntent(@NonNull Context context, @NonNull MenuItem menuItem, String locale) {
        Action action = menuItem.getAction();
        if (action != null && action.isStaticResource()) {
            String url = action.getLink();
            // Takes the text after the last slash as the file name and splits it at its last dot;
            // for a link ending in "docs/Fares.PDF", filename is "Fares.PDF", fileExtension is
            // "PDF" and basename is "fares".
            String filename = url.substring(url.lastIndexOf("/") + 1);
            String fileExtension = filename.substring(filename.lastIndexOf(".") + 1);
            // Only the base name is lowercased; the extension keeps its case.
            String basename = filename.substring(0, filename.lastIndexOf(".")).toLowerCase();


            if (action.isPDF()) {
                Intent intent = new Intent(context, PdfRendererActivity.class);
                intent.putExtra("title", menuItem.getTitle());
                // With locale "en-US" the PDF name becomes "fares_en-US.PDF", so the locale is
                // appended unchanged.
                intent.putExtra("filename", basename + "_" + locale + "." + fileExtension);
                return intent;
            } else if (action.isHTML()) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("title", menuItem.getTitle());
                // HTML is loaded from the app's bundled assets by a file URL, using the same base
                // name, locale and extension scheme as the PDF case.
                intent.putExtra("url", "file:///android_asset/" + basename + "_" + locale + "." + fileExtension);
                return intent;
            } else if (action.isPNG() || action.isJPEG()) {
                Intent intent = new Intent(context, ImageRendererActivity.class);
                intent.putExtra("title", menuItem.getTitle());
                // Image names drop the extension and turn the locale into lowercase with
                // underscores, so "en-US" gives "fares_en_us".
                intent.putExtra("filename", basename + "_" + locale.replace("-", "_").toLowerCase());
                return intent;
            }
        }
        return null;
    }

    /**
     * Opens web content in a Custom Tab with a WebViewFallback and returns null on every path, so
     * callers must not expect an Intent to start; host is treated as a base URL that a relative
     * path is appended to.
     */
    @Nullable
    public static Intent getWebViewIntent(@NonNull Context context, @NonNull MenuItem menuItem, @NonNull String authToken, @NonNull String host, boolean isInternal) {

        Action action = menuItem.getAction();
        if (action != null && isWebView(action, isInternal)) {

            // Check if this is a hyperlink action.
            if ("hyperlink".equalsIgnoreCase(action.getType())) {
                // Hyperlink actions open their own hyperlink address as given and get no
                // authorization extra.
                CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                        .setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary))
                        .enableUrlBarHiding()
                        .setShowTitle(true)
                        .build();
                // The keep-alive extra is added before the tab is opened so it is part of the
                // launching intent.
                CustomTabsHelper.addKeepAliveExtra(context, customTabsIntent.intent);
                CustomTabsActivityHelper.openCustomTab(
                        context, customTabsIntent, Uri.parse(action.getHyperlink()), new WebViewFallback());
                return null;
            }

            switch (action.getScreen()) {
                case "account":
                    host = host + "settings/basic";
                    break;

                case "password":
                    host = host + "settings/password";
                    break;

                case "notification_settings":
                    host = host + "settings/notifications";
                    break;

                case "linked_accounts":
                    host = host + "settings/connections";
                    break;

                case "terms_of_service":
                    host = host + "terms-conditions";
                    break;

                // Screens without a path here open nothing.
                default:
                    return null;
            }

            // Built with the same toolbar color and title options as the hyperlink tab.
            CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                    .setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary))
                    .enableUrlBarHiding()
                    .setShowTitle(true)
                    .build();

            // The authorization value comes from getAuthorizationHeader and not from the authToken
            // parameter.
            customTabsIntent.intent.putExtra(AUTHORIZATION, getAuthorizationHeader());
            CustomTabsHelper.addKeepAliveExtra(context, customTabsIntent.intent);
            CustomTabsActivityHelper.openCustomTab(
                    context, customTabsIntent, Uri.parse(host), new WebViewFallback());
        }
        return null;
    }

    /**
     * Prefers the SDK's auth token as a Bearer value, falls back to the client id, and returns an
     * empty string when neither is set; both non-empty forms start with a space as written.
     */
    private static String getAuthorizationHeader() {
        if (TallatoSDK.SDKUtility.getAuthToken() != null)
            return " Bearer " + TallatoSDK.SDKUtility.getAuthToken();
        else if (TallatoSDK.SDKUtility.getClientId() != null)
            return " Client client_id=" + TallatoSDK.SDKUtility.getClientId();
        else return "";
    }

}
