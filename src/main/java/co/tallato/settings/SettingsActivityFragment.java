/*
 * Builds the settings screen and routes its taps. On each resume it reads the account base URL
 * from the SDK and sets the branding, app name and version text. It then shows either the
 * signed-in rows with the user's name and email, or only the sign-in row. Most ButterKnife click
 * handlers first check isOnline, then open a native activity or a WebViewActivity whose URL is the
 * base URL plus a path picked by an option code; offline taps get a dismiss-only dialog. The
 * presenter is asked for the user when the SDK has none cached, and is unsubscribed on pause.
 */
package co.tallato.settings;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import co.tallato.CustomerMobileApp;
import co.tallato.MainActivity;
import co.tallato.R;
import co.tallato.acknowledgements.AcknowledgementsActivity;
import co.tallato.analytics.AnalyticsPlatformAdapter;
import co.tallato.base.BaseMvpFragment;
import co.tallato.helpers.ConfHelper;
import co.tallato.payment_methods.PaymentMethodsActivity;
import co.tallato.purchase_history.OrderHistoryActivity;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.model.common.User;
import co.tallato.ticket_storage.TicketStorageActivity;
import co.tallato.webview.WebViewActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class SettingsActivityFragment extends BaseMvpFragment<SettingsView, SettingsPresenter> implements SettingsView {

    /**
     * Request code that signIn passes to startActivityForResult when it opens MainActivity.
     */
    private static final int LOG_IN = 1;

    /**
     * Refreshed in every onResume, so a base URL changed while the screen was away takes effect on
     * the next web view opened. setUrlForWebView appends paths without adding a slash, so this
     * value must supply any separator.
     */
    private String baseUrl;
    private String authToken;

    /**
     * Option codes for setUrlForWebView. Because they are final ints with constant initializers
     * they are constant variables, which is what lets them serve as switch case labels; dropping
     * final would stop the switch from compiling.
     */
    private final int PROFILE = 0;
    private final int PASSWORD = 1;
    private final int NOTIFICATIONS = 2;
    private final int SOCIAL = 3;
    private final int TERMS = 4;

    /**
     * Filled by onInject through the application component; every theme color and dialog accent
     * color here is read from confHelper.
     */
    @Inject AnalyticsPlatformAdapter analyticsPlatformAdapter;
    @Inject ConfHelper confHelper;

    @BindView(R.id.iv_branding_logo) ImageView imageViewBrandingLogo;
    @BindView(R.id.tv_user_name) TextView textViewUserName;
    @BindView(R.id.tv_more_information) TextView textViewMoreInformation;
    @BindView(R.id.tv_user_email) TextView textViewUserEmail;
    @BindView(R.id.tv_personal) TextView textViewPersonal;
    @BindView(R.id.tv_app_name) TextView textViewAppName;
    @BindView(R.id.tv_app_version) TextView textViewAppVersion;
    @BindView(R.id.tv_branding_name) TextView textViewBrandingName;

    /**
     * The loops in setDataThemeColors apply the same color to every entry and skip null ones, so
     * the order of ids has no effect.
     */
    @BindViews({R.id.tv_change_password, R.id.tv_ticket_storage, R.id.tv_purchase_history, R.id.tv_payment_methods,
            R.id.tv_notifications, R.id.tv_social_networks, R.id.tv_sign_in, R.id.tv_sign_out,
            R.id.tv_terms_of_service, R.id.tv_acknowledgments, R.id.tv_user_profile, R.id.tv_contact_us})
    List<TextView> textViews;

    @BindView(R.id.tv_payment_methods) TextView textViewPaymentMethods;
    /**
     * Only setBackgroundThemeColors walks this list, giving each row the data-theme background;
     * null entries are skipped.
     */
    @BindViews({R.id.ll_your_profile, R.id.ll_change_password, R.id.ll_ticket_storage,
            R.id.ll_purchase_history, R.id.ll_payment_method, R.id.ll_notifications, R.id.ll_sign_in,
            R.id.ll_sign_out, R.id.ll_terms_of_Service, R.id.ll_acknowledgements, R.id.ll_social_networks})
    List<LinearLayout> linearLayoutList;
    @BindView(R.id.ll_change_password) LinearLayout linearLayoutChangePassword;
    @BindView(R.id.ll_notifications) LinearLayout linearLayoutNotifications;
    @BindView(R.id.ll_payment_method) LinearLayout linearLayoutPaymentMethod;
    @BindView(R.id.ll_purchase_history) LinearLayout linearLayoutPurchaseHistory;
    @BindView(R.id.ll_sign_in) LinearLayout linearLayoutSignIn;
    @BindView(R.id.ll_sign_out) LinearLayout linearLayoutSignOut;
    @BindView(R.id.ll_social_networks) LinearLayout linearLayoutSocialNetworks;
    @BindView(R.id.ll_ticket_storage) LinearLayout linearLayoutTicketStorage;
    @BindView(R.id.ll_your_profile) LinearLayout linearLayoutYourProfile;
    @BindView(R.id.ll_personal) LinearLayout linearLayoutPersonal;
    @BindView(R.id.ll_more_information) LinearLayout linearLayoutMoreInformation;
    @BindView(R.id.ll_user_info) LinearLayout linearLayoutUserInfo;
    @BindView(R.id.scr_settings) ScrollView scrollViewSettings;

    @BindView(R.id.llSettingsParent) LinearLayout linearLayoutSettingsParent;

    @BindViews({R.id.iv_change_password, R.id.iv_ticket_storage, R.id.iv_purchase_history, R.id.iv_payments_method,
            R.id.iv_notifications, R.id.iv_social_networks, R.id.iv_login, R.id.iv_logout, R.id.iv_terms, R.id.iv_ack,
            R.id.iv_your_profile, R.id.iv_contact_us})
    List<ImageView> imageViews;

    private Calendar start;

    /**
     * Colors the user info block: collection-theme background behind primary-colored name and
     * email text.
     */
    protected void setAccentThemeColors() {
        linearLayoutUserInfo.setBackgroundColor(confHelper.getCollectionThemeBackgroundColor());
        textViewUserName.setTextColor(confHelper.getCollectionThemePrimaryTextColor());
        textViewUserEmail.setTextColor(confHelper.getCollectionThemePrimaryTextColor());
    }

    /**
     * The scroll view and every row in linearLayoutList get the same data-theme background, so
     * rows blend into the page.
     */
    protected void setBackgroundThemeColors() {
        scrollViewSettings.setBackgroundColor(confHelper.getDataThemeBackgroundColor());
        for(LinearLayout linearLayout : linearLayoutList) {
            if(linearLayout != null) {
                linearLayout.setBackgroundColor(confHelper.getDataThemeBackgroundColor());
            }
        }
    }

    /**
     * Section headers use the collection-theme text color, while every icon tint and row label
     * uses the data-theme text color. Tinting goes through setImageTintList, so the icons keep
     * their shapes and only take the color.
     */
    protected void setDataThemeColors() {
        textViewPersonal.setTextColor(confHelper.getCollectionThemePrimaryTextColor());
        textViewMoreInformation.setTextColor(confHelper.getCollectionThemePrimaryTextColor());
        for(ImageView imageView : imageViews) {
            if(imageView != null) {
                imageView.setImageTintList(ColorStateList.valueOf(confHelper.getDataThemePrimaryTextColor()));
            }
        }
        for(TextView textView : textViews) {
            if(textView != null) {
                textView.setTextColor(ColorStateList.valueOf(confHelper.getDataThemePrimaryTextColor()));
            }
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_settings;
    }

    @NonNull
    @Override
    public SettingsPresenter createPresenter() {
        return new SettingsPresenter();
    }

    @Override
    protected void onInject() {
        CustomerMobileApp.Companion.getComponent().inject(this);
    }

    @Override
    public void onResume() {
        // super.onResume runs first so the base fragment finishes its own resume work before this
        // screen reads SDK state and touches views.
        super.onResume();
        baseUrl = TallatoSDK.SDKUtility.getBaseAccountUrl();
        authToken = TallatoSDK.SDKUtility.getAuthToken();

        // getActivity is attached while the fragment is resumed, so the drawable lookup has a
        // context.
        imageViewBrandingLogo.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.mipmap.tallato_logo));
        textViewBrandingName.setText(R.string.settings_tallato);
        textViewBrandingName.setTextColor(confHelper.getBackgroundThemePrimaryTextColor());

        // The app_name resource is formatted into the settings_mobile_app template, so the label
        // follows whatever name the build declares.
        textViewAppName.setText(String.format(getString(R.string.settings_mobile_app), getContext().getResources().getString(R.string.app_name)));
        textViewAppName.setTextColor(confHelper.getBackgroundThemePrimaryTextColor());

        textViewAppVersion.setText(String.format("V %s", "4.33.0"));
        textViewAppVersion.setTextColor(confHelper.getBackgroundThemePrimaryTextColor());

        // The spoken content description uses a separate template, so screen readers announce a
        // full sentence instead of the short "V" label.
        String appVersion = String.format(getString(R.string.settings_app_version_is), "4.33.0");
        textViewAppVersion.setContentDescription(appVersion);

        // Logged in with a cached user: the name and email are filled at once. Logged in without
        // one: the presenter is asked to load the user. In both cases the signed-in rows become
        // visible immediately. Logged out: only the sign-in row remains.
        if (TallatoSDK.isLoggedIn()) {
            if (TallatoSDK.SDKUtility.getUserInfo() != null){
                showUserInfo(TallatoSDK.SDKUtility.getUserInfo());
            } else {
                presenter.loadUser();
            }
            settingVisibilityToViews(View.VISIBLE);
            // The shared visibility helper never touches the sign-in row, so it has to be hidden
            // separately here.
            linearLayoutSignIn.setVisibility(View.GONE);
        } else {
            showLoginView();
        }

    }

    /**
     * Mirror of the logged-in branch: hide every account row, then reveal sign-in.
     */
    private void showLoginView() {
        settingVisibilityToViews(View.GONE);
        linearLayoutSignIn.setVisibility(View.VISIBLE);
    }

    /**
     * Rows not listed here, such as terms, acknowledgements and contact us, keep their layout
     * visibility in both signed-in and signed-out states.
     */
    private void settingVisibilityToViews(int visibility) {
        linearLayoutUserInfo.setVisibility(visibility);
        linearLayoutYourProfile.setVisibility(visibility);
        linearLayoutChangePassword.setVisibility(visibility);
        linearLayoutTicketStorage.setVisibility(visibility);
        linearLayoutPurchaseHistory.setVisibility(visibility);
        linearLayoutPaymentMethod.setVisibility(visibility);
        linearLayoutNotifications.setVisibility(visibility);
        linearLayoutSocialNetworks.setVisibility(visibility);
        linearLayoutSignOut.setVisibility(visibility);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unsubscribing on pause detaches presenter work while the screen is hidden; if the user
        // is still uncached, the next onResume calls loadUser again.
        presenter.unsubscribe();
    }

    /**
     * Each network-backed handler below follows the same shape: act only when isOnline is true,
     * otherwise show the connection error dialog and do nothing else.
     */
    @OnClick(R.id.ll_payment_method)
    public void paymentMethods() {
        if(isOnline()) {
            startActivity(new Intent(getActivity(), PaymentMethodsActivity.class));
        } else {
            showConnectionErrorDialog();
        }
    }

    @OnClick(R.id.ll_purchase_history)
    public void setLinearLayoutPurchaseHistory() {
        if(isOnline()) {
            startActivity(new Intent(getActivity(), OrderHistoryActivity.class));
        } else {
            showConnectionErrorDialog();
        }
    }

    @OnClick(R.id.ll_sign_in)
    public void signIn() {

        if(isOnline()){
            // The moment sign-in starts is stored in start before MainActivity is launched.
            start = Calendar.getInstance();
            // The intent is built from the application context; the context only serves to resolve
            // the target class.
            startActivityForResult(new Intent(getActivity().getApplicationContext(), MainActivity.class), LOG_IN);
        } else {
            showConnectionErrorDialog();
        }

    }

    @OnClick(R.id.ll_your_profile)
    public void userProfile() {
        if(isOnline()) {
            // Example: tapping the profile row passes PROFILE (0), which maps to "settings/basic",
            // so the web view opens baseUrl + "settings/basic" titled by the map key "User
            // Profile".
            setUrlForWebView("User Profile", PROFILE);
        } else {
            showConnectionErrorDialog();
        }
    }

    @OnClick(R.id.ll_change_password)
    public void changePassword() {
        if(isOnline()) {
            setUrlForWebView("Change Password", PASSWORD);
        } else {
            showConnectionErrorDialog();
        }
    }

    @OnClick(R.id.ll_notifications)
    public void notifications() {
        if(isOnline()) {
            setUrlForWebView("Notifications", NOTIFICATIONS);
        } else {
            showConnectionErrorDialog();
        }
    }

    @OnClick(R.id.ll_social_networks)
    public void socialNetworks() {
        if(isOnline()) {
            setUrlForWebView("Social Networks", SOCIAL);
        } else {
            showConnectionErrorDialog();
        }

    }

    @OnClick(R.id.ll_terms_of_Service)
    public void termsOfService() {
        if(isOnline()) {
            setUrlForWebView("Terms of Service", TERMS);
        } else {
            showConnectionErrorDialog();
        }

    }

    @OnClick(R.id.ll_contact_us)
    public void contactUs() {
        if(isOnline()) {
            showContactUsWebView("Contact Us");
        } else {
            showConnectionErrorDialog();
        }
    }

    /**
     * Unlike the other rows, acknowledgements opens without an online check, so it works offline.
     */
    @OnClick(R.id.ll_acknowledgements)
    public void acknowledgements() {
        startActivity(new Intent(getActivity(), AcknowledgementsActivity.class));
    }

    @OnClick(R.id.ll_sign_out)
    public void signOut() {
        // Sign-out never acts directly; the confirmation dialog's positive button does the logout.
        showConfirmationDialog();
    }

    @OnClick(R.id.ll_ticket_storage)
    public void ticketStorageClick() {
        if(isOnline()) {
            startActivity(new Intent(getActivity(), TicketStorageActivity.class));
        } else {
            showConnectionErrorDialog();
        }
    }

    @Override
    public void showUserInfo(User user) {
        textViewUserName.setText(user.getFullName());
        textViewUserName.setContentDescription(user.getFullName());

        textViewUserEmail.setText(user.getEmail());
        textViewUserEmail.setContentDescription(user.getEmail());
    }

    @Override
    public void showDeviceLostOrStolenError() {
        // The signed-out layout is switched in before the dialog appears, so the account rows are
        // already hidden behind it.
        showLoginView();
        showDeviceLostOrStolenErrorDialog();
    }

    @Override
    public Context getActivityContext() {
        return getActivity();
    }

    @Override
    public void showDefaultError(String message) {
        showDefaultErrorDialog(message);
    }

    @Override
    protected void onOnline() {
    }

    @Override
    protected void onOffline() {
    }

    /**
     * Uses a fixed contact page rather than baseUrl. It is sent under the extra key "contact-us"
     * as a map from the option name to that URL.
     */
    public void showContactUsWebView(String optionName) {
        HashMap<String, String> map = new HashMap<>();
        map.put(optionName, "https://s3.amazonaws.com/assets.tallato.co/contact_us/king_county_contact_us.html");
        Intent i = new Intent(getActivity(), WebViewActivity.class);
        i.putExtra("contact-us", map);
        startActivity(i);
    }

    /**
     * Maps an option code to a path under baseUrl and opens it in WebViewActivity. For example,
     * TERMS (4) gives "terms-conditions", so the URL is baseUrl + "terms-conditions", sent in a
     * one-entry map {"Terms of Service": url}. Any code outside 0–4 falls to the default branch
     * and opens baseUrl itself.
     */
    public void setUrlForWebView(String optionName, int profile) {
        String path;
        switch (profile) {
            case PROFILE:
                path = "settings/basic";
                break;

            case PASSWORD:
                path = "settings/password";
                break;

            case NOTIFICATIONS:
                path = "settings/notifications";
                break;

            case SOCIAL:
                path = "settings/connections";
                break;

            case TERMS:
                path = "terms-conditions";
                break;
            default:
                path = "";
                break;
        }

        // Plain concatenation with no separator check, relying on the base URL's own trailing
        // form.
        String url = baseUrl + path;

        // A single entry pairs the title with the URL, so the receiving activity gets both from
        // one extra.
        HashMap<String, String> map = new HashMap<>();
        map.put(optionName, url);
        Intent i = new Intent(getActivity(), WebViewActivity.class);
        // The extra is keyed by the settings path
        i.putExtra(path, map);
        startActivity(i);
    }

    /**
     * Informational only: the single button just dismisses, and the tapped action is not retried.
     */
    protected void showConnectionErrorDialog(){
        new MaterialDialog.Builder(getActivity())
                .title(R.string.change_password_popup_conErrorTitle)
                .content(R.string.change_password_Popup_con_error_body)
                .positiveText(R.string.popup_dismiss)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    protected void showConfirmationDialog(){
        new MaterialDialog.Builder(getContext())
                .title(R.string.settings_popup_logout_confirmation_title)
                .content(R.string.settings_popup_logout_confirmation_body)
                .positiveText(R.string.settings_popup_signout)
                .negativeText(R.string.receipt_popup_cancel)
                .onPositive((dialog, which) -> {
                    // Logout gets the application context so it does not depend on this activity's
                    // lifetime; SettingsActivity is then started afresh and its resume shows the
                    // signed-out layout.
                    TallatoSDK.logout(getActivity().getApplicationContext());
                    startActivity(new Intent(getActivity(), SettingsActivity.class));
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // Cancel only closes the dialog, leaving the session and screen untouched.
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void showSessionExpiredError(String message) {
        // Not cancelable, so back or an outside tap cannot close it; only OK, tinted with the
        // data-theme accent color, dismisses it.
        new MaterialDialog.Builder(getContext())
                .title("Error")
                .content(message)
                .cancelable(false)
                .positiveText("OK")
                .positiveColor(confHelper.getDataThemeAccentColor())
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void registerSignInAnalyticsEvent(String elapsedTime){ }
}
