/*
 * Shows the settings screen and its menu groups. On each resume it asks the presenter for the
 * groups, which come back through setMenuGroups into the adapter built in onViewCreated, and it
 * refills the branding and version texts. The fragment passes itself to that adapter as the
 * MenuClickManager, so menu callbacks such as sign-out come back here. The adapter must exist
 * before the first setMenuGroups call; this holds because onViewCreated runs before onResume.
 */
package co.tallato.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;

import co.tallato.CustomerMobileApp;
import co.tallato.R;
import co.tallato.analytics.AnalyticsPlatformAdapter;
import co.tallato.base.BaseMvpFragment;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.model.menu.MenuGroup;
import co.tallato.sdk.model.menu.MenuItem;
import co.tallato.settings.menu.SettingsMenuAdapter;
import co.tallato.widgets.LinearRecyclerView;
import co.tallato.widgets.dynamicmenu.MenuClickManager;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import javax.inject.Inject;

/**
 * The settings screen: the branding, the app version and the settings groups of the sign-in state.
 * It is the click manager of their items.
 */
public class SettingsFragment extends BaseMvpFragment<Settings.View, Settings.Presenter>
        implements Settings.View, MenuClickManager {

    /**
     * ButterKnife fills these from the layout given by getLayoutRes, so each id must exist in
     * fragment_settings_menu or binding fails.
     */
    @BindView(R.id.iv_branding_logo) ImageView ivBrandingLogo;
    @BindView(R.id.tv_branding_name) TextView tvBrandingName;
    @BindView(R.id.tv_app_name) TextView tvAppName;
    @BindView(R.id.tv_app_version) TextView tvAppVersion;
    @BindView(R.id.settingsMenuGroupRecyclerView) LinearRecyclerView menuGroupList;
    @BindView(R.id.settings_scroll_view) NestedScrollView scrollView;

    /**
     * Injected in onInject through the app component and used to log the screen display.
     */
    @Inject
    AnalyticsPlatformAdapter analyticsPlatformAdapter;

    /**
     * Null until onViewCreated, so setMenuGroups depends on the view having been created first.
     */
    private SettingsMenuAdapter menuAdapter;

    @NonNull @Override public Settings.Presenter createPresenter() {
        return new Settings.Presenter();
    }

    @Override protected int getLayoutRes() {
        return R.layout.fragment_settings_menu;
    }

    @Override protected void onInject() {
        CustomerMobileApp.Companion.getComponent().inject(this);
    }

    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter gets the hosting activity and this fragment, so the fragment receives the
        // menu's callbacks such as onLogOutInitiated.
        menuAdapter = new SettingsMenuAdapter(getActivity(), this);
        menuGroupList.setAdapter(menuAdapter);
        // Logged in onViewCreated rather than onResume, so a resume without a new view does not
        // log a second display.
        analyticsPlatformAdapter.settingsScreenDisplayed();
    }

    /**
     * Groups are reloaded on every resume, so a sign-in or sign-out made elsewhere shows here.
     */
    @Override public void onResume() {
        super.onResume();
        presenter.loadMenuGroups();
        // The branding logo and name are fixed resources but are set again on each resume,
        // together with the version.
        ivBrandingLogo.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.mipmap.tallato_logo));
        tvBrandingName.setText(R.string.settings_tallato);
        // The app_name resource fills the placeholder in the settings_mobile_app template.
        tvAppName.setText(getString(R.string.settings_mobile_app, getString(R.string.app_name)));
        String version = TallatoSDK.SDKUtility.getAppVersion();
        // The visible text is "V " plus the version, so a version of 4.2.0 shows as "V 4.2.0". The
        // content description gives screen readers the version inside a full sentence resource.
        tvAppVersion.setText(String.format("V %s", version));
        tvAppVersion.setContentDescription(getString(R.string.settings_app_version_is, version));
    }

    /**
     * The scroll view takes the theme background, and the three texts take the primary text
     * colour. The logo is not tinted.
     */
    @Override protected void setBackgroundThemeColors() {
        scrollView.setBackgroundColor(confHelper.getBackgroundThemeBackgroundColor());
        tvBrandingName.setTextColor(confHelper.getBackgroundThemePrimaryTextColor());
        tvAppName.setTextColor(confHelper.getBackgroundThemePrimaryTextColor());
        tvAppVersion.setTextColor(confHelper.getBackgroundThemePrimaryTextColor());
    }

    /**
     * Called by the presenter after loadMenuGroups. It hands the list to the adapter built in
     * onViewCreated.
     */
    @Override public void setMenuGroups(@NonNull List<MenuGroup> menuGroups) {
        menuAdapter.setMenuGroups(menuGroups);
    }

    /**
     * Nothing is done here when sign-in starts from the menu.
     */
    @Override public void onLogInInitiated() {
    }

    /**
     * Signs out once the user confirms; the groups then reload as signed out.
     */
    @Override public void onLogOutInitiated() {
        new MaterialDialog.Builder(getActivity())
                .title(R.string.settings_popup_logout_confirmation_title)
                .content(R.string.settings_popup_logout_confirmation_body)
                .positiveText(R.string.settings_popup_signout)
                .negativeText(R.string.receipt_popup_cancel)
                .onPositive((dialog, which) -> {
                    // The application context is passed to logout, so the call does not hold the
                    // activity that shows the dialog.
                    TallatoSDK.logout(getActivity().getApplicationContext());
                    presenter.loadMenuGroups();
                })
                .show();
    }

    /**
     * Whenever a web-view item needs a connection, this shows the connection error dialog and
     * returns true.
     */
    @Override public boolean onWebViewItemRequiresConnection() {
        connectionErrorDialog();
        return true;
    }

    /**
     * Returns false for every item, because this fragment takes no item-specific action.
     */
    @Override public boolean onMenuItemClicked(MenuItem menuItem) {
        return false;
    }

    /**
     * Null while the fragment is not attached, because getActivity returns null then.
     */
    @Nullable @Override public Activity getAttachedActivity() {
        return getActivity();
    }
}
