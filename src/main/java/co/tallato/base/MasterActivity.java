/*
 * Builds a shared screen frame: the master layout holds a toolbar, a drawer and a content area
 * into which each subclass inflates its own layout. onCreate injects, inflates both layouts, binds
 * the views, fills the drawer's single menu group from the configuration and wires an
 * ActionBarDrawerToggle, which onPostCreate then syncs. Subclass overrides decide whether the
 * toolbar shows, whether the drawer can open and whether large system fonts are scaled back.
 * Drawer taps come back through the MenuClickManager methods, which compare the tapped item with
 * the screen set by setNavigationViewCheckedItem.
 */
package co.tallato.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import co.tallato.CustomerMobileApp;
import co.tallato.R;
import co.tallato.helpers.ConfHelper;
import co.tallato.sdk.model.menu.MenuGroup;
import co.tallato.widgets.LinearRecyclerView;
import co.tallato.widgets.dynamicmenu.MenuClickManager;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Collections;

import javax.inject.Inject;

/**
 * Screen with the toolbar and the navigation drawer. The subclass's layout goes into the content
 * area; the drawer lists the navigation items of the configuration.
 */
public abstract class MasterActivity extends BaseActivity implements MenuClickManager {

    @Inject
    public ConfHelper confHelper;

    /**
     * Filled by ButterKnife.bind in onCreate and cleared again in onDestroy.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.navigationMenuRecyclerView)
    LinearRecyclerView navigationMenuList;

    private Unbinder unbinder;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Holds the checked screen that onMenuItemClicked compares against.
     */
    private NavigationMenuAdapter navigationMenuAdapter;

    @LayoutRes
    protected abstract int getLayoutRes();

    /**
     * true shows the hamburger and opens the drawer; false shows the up arrow and locks it.
     */
    protected boolean useHamburgerMenu() {
        return true;
    }

    protected boolean useToolbar() {
        return true;
    }

    /**
     * true keeps the text of this screen at the default size when the system font is larger.
     */
    protected boolean shouldReduceFontSizeToDefaultIfLarge() {
        return false;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        Configuration configuration = newBase.getResources().getConfiguration();
        // This runs before onCreate, so an override can't rely on anything onCreate sets up,
        // injected fields included. For example, a fontScale of 1.3 becomes 1.0, while a scale of
        // 1.0 or less stays as it is.
        if (shouldReduceFontSizeToDefaultIfLarge() && configuration.fontScale > 1f) {
            Configuration defaultSize = new Configuration(configuration);
            defaultSize.fontScale = 1f;
            newBase = newBase.createConfigurationContext(defaultSize);
        }
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection follows super.onCreate and comes before every use of confHelper below.
        CustomerMobileApp.Companion.getComponent().inject(this);

        setContentView(R.layout.activity_master);
        // attachToRoot is true, so the subclass's layout becomes a child of master_content;
        // binding comes after this so that fields from both layouts are found.
        getLayoutInflater().inflate(getLayoutRes(), (ViewGroup) findViewById(R.id.master_content), true);
        unbinder = ButterKnife.bind(this);

        if (useToolbar()) {
            setSupportActionBar(toolbar);
        } else {
            // With the toolbar hidden no support action bar is set, so setToolbarTitle has no
            // effect.
            toolbar.setVisibility(View.GONE);
        }
        drawerLayout.setStatusBarBackgroundColor(confHelper.getStatusBarColor());

        navigationMenuAdapter = new NavigationMenuAdapter(this, this);
        navigationMenuList.setAdapter(navigationMenuAdapter);
        navigationMenuList.setBackgroundColor(confHelper.getDataThemeBackgroundColor());
        // All navigation items go into one group, which the adapter receives as a one-element
        // list.
        MenuGroup navigationGroup = new MenuGroup();
        navigationGroup.setMenuItems(confHelper.getNavigationMenuItems());
        navigationMenuAdapter.setMenuGroups(Collections.singletonList(navigationGroup));

        // The toggle is created even when the toolbar is hidden, since enableOrDisableDrawer below
        // needs it in every case.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        enableOrDisableDrawer(useHamburgerMenu());
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Matches the indicator to the drawer state once the restoration that follows onCreate is
        // done.
        drawerToggle.syncState();
    }

    /**
     * Unlocks the drawer behind the hamburger, or locks it shut and shows the up arrow.
     */
    protected void enableOrDisableDrawer(boolean enable) {
        drawerLayout.setDrawerLockMode(enable ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerToggle.setHomeAsUpIndicator(confHelper.getUpArrowDrawable());
        drawerToggle.setDrawerIndicatorEnabled(enable);
        // When enabled, a null listener leaves the navigation icon to the toggle; when locked, the
        // up arrow acts as back instead.
        drawerToggle.setToolbarNavigationClickListener(enable ? null : view -> onBackPressed());
    }

    /**
     * Marks the drawer item that opens the given screen.
     */
    protected void setNavigationViewCheckedItem(String screen) {
        navigationMenuAdapter.setCheckedScreen(screen);
    }

    protected void setToolbarTitle(@Nullable String title) {
        if (getSupportActionBar() != null) {
            // A null title is shown as an empty one.
            getSupportActionBar().setTitle(title == null ? "" : title);
        }
    }

    protected void setToolbarTitle(@StringRes int title) {
        setToolbarTitle(getString(title));
    }

    protected void setToolbarTitle(@Nullable String title, boolean announce) {
        setToolbarTitle(title);
        // Only a non-empty title is announced, so clearing the title makes no announcement.
        if (announce && title != null && !title.isEmpty()) {
            makeAnnouncementForTitle(title);
        }
    }

    public void makeAnnouncementForTitle(String title) {
        toolbar.setFocusable(true);
        toolbar.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        toolbar.announceForAccessibility(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home button while the drawer indicator is on; any other item
        // goes to the superclass.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and reaches the superclass only on a later press.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    //region MenuClickManager: taps on the drawer items
    @Override
    public boolean shouldUseTaskStack() {
        return true;
    }

    @Override
    public void onLogInInitiated() {
    }

    @Override
    public void onLogOutInitiated() {
    }

    @Override
    public boolean onWebViewItemRequiresConnection() {
        // Shows the connection error and returns true.
        new MaterialDialog.Builder(this)
                .title(R.string.change_password_popup_conErrorTitle)
                .content(R.string.change_password_Popup_con_error_body)
                .positiveText(R.string.popup_dismiss)
                .show();
        return true;
    }

    /**
     * Closes the drawer; the item of the screen already shown opens nothing.
     */
    @Override
    public boolean onMenuItemClicked(co.tallato.sdk.model.menu.MenuItem menuItem) {
        drawerLayout.closeDrawer(GravityCompat.START);
        // Compares the item's screen with the checked one ignoring case: "Tickets" against
        // "tickets" gives true, while an item with no action or screen, or no checked screen at
        // all, gives false.
        return menuItem.getAction() != null && menuItem.getAction().getScreen() != null
                && menuItem.getAction().getScreen().equalsIgnoreCase(navigationMenuAdapter.getCheckedScreen());
    }

    @Nullable
    @Override
    public Activity getAttachedActivity() {
        return this;
    }
    //endregion
}
