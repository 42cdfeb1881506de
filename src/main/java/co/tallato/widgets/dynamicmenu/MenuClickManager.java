package co.tallato.widgets.dynamicmenu;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.TaskStackBuilder;

import co.tallato.MainActivity;
import co.tallato.helpers.ConfHelper;
import co.tallato.menu.MenuActivity;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.model.common.Action;
import co.tallato.sdk.model.menu.MenuItem;
import co.tallato.shared.ActionUtil;
import co.tallato.widgets.util.ExtensionsKt;

import java.util.Locale;

/**
 * The host of a dynamic menu. A tapped item is first offered to onMenuItemClicked; if the host
 * leaves it, openMenuItem opens what the item's action names.
 */
public interface MenuClickManager {

    /**
     * true starts screens on top of their parent stack, false on top of the current screen.
     */
    boolean shouldUseTaskStack();

    void onLogInInitiated();

    void onLogOutInitiated();

    /**
     * Called when a web item is tapped offline; true when the host has told the user.
     */
    boolean onWebViewItemRequiresConnection();

    /**
     * true when the host handled the tap itself.
     */
    boolean onMenuItemClicked(MenuItem menuItem);

    @Nullable
    Activity getAttachedActivity();

    /**
     * Password and account open natively when the sign-in is native, on the web otherwise.
     */
    default void openMenuItem(@NonNull MenuItem menuItem, @NonNull ConfHelper confHelper) {
        Activity activity = getAttachedActivity();
        Action action = menuItem.getAction();
        if (onMenuItemClicked(menuItem) || activity == null || action == null) {
            return;
        }
        boolean isInternal = confHelper.isAuthenticationNative();
        Intent intent = null;
        if (action.isStaticResource()) {
            intent = ActionUtil.getStaticResourcesIntent(activity, menuItem, Locale.getDefault().toLanguageTag());
        } else if (action.isMenuGroup()) {
            intent = new Intent(activity, MenuActivity.class)
                    .putExtra("EXTRA_KEY_ACTION", action)
                    .putExtra(Intent.EXTRA_TITLE, menuItem.getTitle());
        } else if (action.isEmail()) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + action.getEmail()));
        } else if (action.isPhone()) {
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + action.getPhone()));
        } else if (ActionUtil.isWebView(action, isInternal)) {
            if (!ExtensionsKt.isOnline(activity) && onWebViewItemRequiresConnection()) {
                return;
            }
            String authToken = TallatoSDK.SDKUtility.getAuthToken();
            ActionUtil.getWebViewIntent(activity, menuItem, authToken == null ? "" : authToken,
                    TallatoSDK.SDKUtility.getBaseAccountUrl(), isInternal);
            return;
        } else if (ActionUtil.isActivity(action, isInternal)) {
            if (Action.AUTHENTICATION.equalsIgnoreCase(action.getType())) {
                // The authentication item signs a signed-in user out.
                if (TallatoSDK.isLoggedIn()) {
                    onLogOutInitiated();
                    return;
                }
                onLogInInitiated();
                if (!isInternal) {
                    activity.startActivityForResult(new Intent(activity, MainActivity.class), 1);
                    return;
                }
            }
            intent = ActionUtil.getActivityIntent(activity, menuItem, isInternal);
        }
        if (intent == null) {
            return;
        }
        if (shouldUseTaskStack()) {
            TaskStackBuilder.create(activity).addNextIntentWithParentStack(intent).startActivities();
        } else {
            activity.startActivity(intent);
        }
    }
}
