/*
 * Hosts the ticket screen for a logged-in user and sends anyone not logged in to a login screen,
 * then closes. Depending on configuration it shows either a single FareMediumFragment in a frame
 * container or a tabbed ViewPager whose pages the activity reaches by position. The pass-related
 * methods find the current page's fragment by its pager tag and forward data to the active-tickets
 * or available-tickets page. Their offsets imply the page order active, available, history. The
 * toolbar notification badge reads an unread count that onResume subscribes to, and each change
 * rebuilds the menu.
 */
package co.tallato.use_tickets;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import co.tallato.CustomerMobileApp;
import co.tallato.MainActivity;
import co.tallato.R;
import co.tallato.analytics.AnalyticsPlatformAdapter;
import co.tallato.domain.interactor.notification.GetUnreadNotificationsCount;
import timber.log.Timber;
import co.tallato.appnotification.NotificationsActivity;
import co.tallato.authentication.AuthenticationActivity;
import co.tallato.base.MasterActivity;
import co.tallato.helpers.ConfHelper;
import co.tallato.helpers.RatingAndFeedBackHelper;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.Pass;
import co.tallato.use_tickets.adapter.UseTicketsViewPagerAdapter;

import com.facebook.CallbackManager;
import com.google.android.material.tabs.TabLayout;

import java.util.List;
import java.util.Set;

import javax.inject.Inject;

/**
 * Implements both fragments' navigate-away callbacks and the notifications listener, so the pager
 * pages and the notifications component call back into this activity.
 */
public class UseTicketsActivity extends MasterActivity implements UseTicketsAvailableFragment.NavigateAwayReason, UseTicketsActiveFragment.NavigateAwayReason, UseTicketsUIComponent.NotificationsListener {
    private String TAG = getClass().getSimpleName();
    /**
     * Latest count passed to onUnreadNotificationsCountChanged; it starts at 0, which keeps the
     * badge hidden until a count arrives.
     */
    private int unreadNotificationsCount;
    /**
     * Assigned only in setupViewPager, so it stays null when onCreate takes the fare-medium
     * branch; every page lookup below reads its current item.
     */
    public ViewPager useTicketsViewPager;
    private TabLayout useTicketsTabs;
    @Inject ConfHelper confHelper;
    @BindView(R.id.fragment) FrameLayout fragment;
    /**
     * Same view id as useTicketsTabs; onCreate hides it when the fare-medium fragment is shown
     * instead of tabs.
     */
    @BindView(co.tallato.riptawave.R.id.tabs) TabLayout tabLayout;
    @Inject
    AnalyticsPlatformAdapter analyticsPlatformAdapter;
    @Inject GetUnreadNotificationsCount getUnreadNotificationsCount;

    private UseTicketsViewPagerAdapter useTicketsViewPagerAdapter;
    /**
     * Both dialog flags start true and are read and changed only through the accessors below;
     * nothing else in this class acts on them.
     */
    private boolean shouldShowDeviceStolenDialog = true;
    private boolean shouldShowAppUpdateDialog = true;
    private CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CustomerMobileApp.Companion.getComponent().inject(this);
        // launchLoginScreen finishes the activity, but finish() does not return from onCreate. The
        // return skips the fare medium setup and the analytics call below.
        if (!TallatoSDK.isLoggedIn()) {
            launchLoginScreen();
            return;
        } else {
            // The key "use_tickets" both checks the navigation drawer entry and selects the
            // configured toolbar title.
            setNavigationViewCheckedItem("use_tickets");
            setToolbarTitle(confHelper.getNavigationMenuScreenTitleFromTheConfig("use_tickets"));
            // The rating prompt shows once, because the app-wide flag is cleared right after it
            // appears and later creations skip it.
            if (CustomerMobileApp.Companion.getIsRatingPopUPRequired()) {
                new RatingAndFeedBackHelper(this).showRatingPopUP();
                CustomerMobileApp.Companion.setRatingPopUpRequired(false);
            }
        }

        // A non-empty fare medium config list replaces the tabbed pager with one
        // FareMediumFragment in the frame container and hides the tabs. Otherwise the pager is
        // built, and the intent extra defaults to false when absent.
        if (!(confHelper.getOrganizationFareMediumConfigs().isEmpty())) {
            fragment.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.GONE);
            FareMediumFragment fareMediumFragment = new FareMediumFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fareMediumFragment).commit();
        } else {
            setupViewPager(getIntent().getBooleanExtra("INTENT_INCOMM_USE_TICKET", false));
        }

        analyticsPlatformAdapter.useTicketsScreenDisplayed();
    }

    private void setupViewPager(boolean isIncomm) {
        useTicketsViewPager = findViewById(R.id.viewPager);
        useTicketsViewPager.setVisibility(View.VISIBLE);
        useTicketsTabs = findViewById(co.tallato.riptawave.R.id.tabs);

        useTicketsViewPagerAdapter = new UseTicketsViewPagerAdapter(getSupportFragmentManager(), this, isIncomm);
        // A limit of 2 keeps pages up to two positions from the current one created. With the
        // history page current at position 2, the active page at position 0 can still be found at
        // current - 2, which the offset lookups below depend on.
        useTicketsViewPager.setOffscreenPageLimit(2);
        useTicketsViewPager.setAdapter(useTicketsViewPagerAdapter);

        // Opens on position 1, the available-tickets page by the offsets used below;
        // setupWithViewPager then builds the tabs from the adapter.
        useTicketsViewPager.setCurrentItem(1);
        useTicketsTabs.setupWithViewPager(useTicketsViewPager);
    }

    /**
     * Native authentication starts AuthenticationActivity with origin "use_tickets"; otherwise
     * MainActivity is started with request code 1. Either way this activity finishes straight
     * away.
     */
    private void launchLoginScreen() {
        if (confHelper.isAuthenticationNative()) {
            Intent intent = new Intent(this, AuthenticationActivity.class);
            intent.putExtra("origin", "use_tickets");
            startActivity(intent);
        } else {
            startActivityForResult(new Intent(this, MainActivity.class), 1);
        }

        this.finish();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_use_tickets_new;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated only when notifications are enabled, and onPrepareOptionsMenu
        // checks the same flag before looking up the notification item, so it never searches an
        // uninflated menu.
        if (confHelper.isNotificationEnabled()) {
            getMenuInflater().inflate(R.menu.menu_use_tickets, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (confHelper.isNotificationEnabled()) {
            MenuItem notificationMenuItem = menu.findItem(R.id.action_notifications);
            // The action view is set anew on every prepare pass, which invalidateOptionsMenu
            // triggers, so the badge, icon and click listener are applied again each time the
            // count changes.
            notificationMenuItem.setActionView(R.layout.menu_item_notifications_layout);
            TextView notificationsCount = notificationMenuItem.getActionView().findViewById(R.id.tv_notifications_count);
            // The badge background uses the configured accent colour with white text; the bell
            // below uses the header's primary text colour.
            notificationsCount.setBackgroundTintList(ColorStateList.valueOf(confHelper.getHeaderThemeAccentColor()));
            notificationsCount.setTextColor(Color.WHITE);
            // A zero count hides the badge. Otherwise, with a count of 3, for example, the badge
            // shows "3" and its content description is the notifications_count plural chosen for
            // quantity 3.
            if (unreadNotificationsCount != 0) {
                String unreadNotificationsCountText = String.valueOf(unreadNotificationsCount);
                notificationsCount.setVisibility(View.VISIBLE);
                Resources resources = getResources();
                notificationsCount.setContentDescription(resources.getQuantityString(R.plurals.notifications_count, unreadNotificationsCount, unreadNotificationsCount));
                notificationsCount.setText(unreadNotificationsCountText);
            } else {
                notificationsCount.setVisibility(View.GONE);
            }

            ImageView ivNotificationIcon = notificationMenuItem.getActionView().findViewById(R.id.iv_notifications);
            ivNotificationIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.bell_material));
            ivNotificationIcon.setImageTintList(ColorStateList.valueOf(confHelper.getHeaderThemePrimaryTextColor()));
            ivNotificationIcon.setContentDescription(getResources().getString(R.string.screen_title_notification));
            notificationMenuItem.getActionView().setOnClickListener(view ->
                    startActivity(new Intent(this, NotificationsActivity.class)));
        }

        // Returning true keeps the menu displayed whether or not notifications are enabled.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {}

    @Override
    public void onBackPressed() {
        // This local shadows the bound field and reads whatever fragment the frame container
        // holds, which is null in pager mode.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment);
        // A BackHandler decides: true lets the activity handle back as usual, while false only
        // pops the fragment back stack and does not call the default handling.
        if (fragment instanceof BackHandler) {
            if (((BackHandler) fragment).onBackPressed()) {
                super.onBackPressed();
            } else {
                getSupportFragmentManager().popBackStack();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void setNavigateAwayReason(int reason, String fragmentName) {
        try {
            // Caller on available: it is at current and active is at current - 1. Caller on
            // active: available is at current + 1. Any other name is treated as the history page,
            // with available at current - 1 and active at current - 2. With history current at 2,
            // the lookups use tags ending ":1" and ":0".
            if (fragmentName.equalsIgnoreCase("available")) {
                UseTicketsAvailableFragment llTicketsToActivate = (UseTicketsAvailableFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + useTicketsViewPager.getCurrentItem());
                if (llTicketsToActivate != null) {
                    llTicketsToActivate.setNavigateAwayReason(reason);
                }
                UseTicketsActiveFragment llActiveTickets = (UseTicketsActiveFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + (useTicketsViewPager.getCurrentItem() - 1));
                if (llActiveTickets != null) {
                    llActiveTickets.setNavigateAwayReason(reason);
                }
            } else if (fragmentName.equalsIgnoreCase("active")) {
                UseTicketsAvailableFragment llTicketsToActivate = (UseTicketsAvailableFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + (useTicketsViewPager.getCurrentItem() + 1));
                if (llTicketsToActivate != null) {
                    llTicketsToActivate.setNavigateAwayReason(reason);
                }
                UseTicketsActiveFragment llActiveTickets = (UseTicketsActiveFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + useTicketsViewPager.getCurrentItem());
                if (llActiveTickets != null) {
                    llActiveTickets.setNavigateAwayReason(reason);
                }
            } else {
                UseTicketsAvailableFragment llTicketsToActivate = (UseTicketsAvailableFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + (useTicketsViewPager.getCurrentItem() - 1));
                if (llTicketsToActivate != null) {
                    llTicketsToActivate.setNavigateAwayReason(reason);
                }
                UseTicketsActiveFragment llActiveTickets = (UseTicketsActiveFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + (useTicketsViewPager.getCurrentItem() - 2));
                if (llActiveTickets != null) {
                    llActiveTickets.setNavigateAwayReason(reason);
                }
            }
        } catch (Exception ex) {
            // Any exception here, such as a lookup finding a fragment of a different type than the
            // cast, is printed and the reason is dropped.
            ex.printStackTrace();
        }
    }

    /**
     * true moves to the active page at position 0 unless it is already there; false always returns
     * to position 1.
     */
    public void moveToActiveTabsIfActivePassesAreAvailable(boolean showActiveFragment) {
        if (showActiveFragment && useTicketsViewPager.getCurrentItem() != 0) {
            useTicketsViewPager.setCurrentItem(0);
        } else if (!showActiveFragment) {
            useTicketsViewPager.setCurrentItem(1);
        }
    }

    /**
     * Like setActivePasses, setUnlimitedPasses and notifyRefreshToActiveFragment, this finds the
     * active-tickets fragment from the current page: current - 2 from history, itself when active,
     * current - 1 from available. If no fragment is registered under the current tag yet, or the
     * page is of another type, nothing happens.
     */
    public void CloudPassesLoaded() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + useTicketsViewPager.getCurrentItem());
        if (currentFragment == null) {
            return;
        }
        if (currentFragment instanceof TicketHistoryFragment) {
            UseTicketsActiveFragment fragment = (UseTicketsActiveFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + (useTicketsViewPager.getCurrentItem() - 2));
            if (fragment != null) {
                fragment.setSwipeRefreshingToFalse();
            }
        } else if (currentFragment instanceof UseTicketsActiveFragment) {
            ((UseTicketsActiveFragment) currentFragment).setSwipeRefreshingToFalse();
        } else if (currentFragment instanceof UseTicketsAvailableFragment) {
            UseTicketsActiveFragment fragment = (UseTicketsActiveFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + (useTicketsViewPager.getCurrentItem() - 1));
            if (fragment != null) {
                fragment.setSwipeRefreshingToFalse();
            }
        }
    }

    /**
     * Same pattern aimed at the available-tickets fragment: itself when current, current + 1 from
     * the active page, and current - 1 from any other page type.
     */
    public void clearEnablerAndSelectedTicketsList() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + useTicketsViewPager.getCurrentItem());
        if (currentFragment == null) {
            return;
        }

        if (currentFragment instanceof UseTicketsAvailableFragment) {
            ((UseTicketsAvailableFragment) currentFragment).clearEnablerAndSelectedTicketsList();
        } else if (currentFragment instanceof UseTicketsActiveFragment) {
            UseTicketsAvailableFragment fragment = (UseTicketsAvailableFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + (useTicketsViewPager.getCurrentItem() + 1));
            if (fragment != null) {
                fragment.clearEnablerAndSelectedTicketsList();
            }
        } else {
            UseTicketsAvailableFragment fragment = (UseTicketsAvailableFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + (useTicketsViewPager.getCurrentItem() - 1));
            if (fragment != null) {
                fragment.clearEnablerAndSelectedTicketsList();
            }
        }
    }

    /**
     * Uses the lookup described at CloudPassesLoaded and hands the list on unchanged.
     */
    public void setActivePasses(@NonNull List<Pass> activePasses) {
        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + useTicketsViewPager.getCurrentItem());
        if (currentFragment == null) {
            return;
        }

        if (currentFragment instanceof TicketHistoryFragment) {
            UseTicketsActiveFragment fragment = (UseTicketsActiveFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + (useTicketsViewPager.getCurrentItem() - 2));
            if (fragment != null) {
                fragment.setActivePasses(activePasses);
            }
        } else if (currentFragment instanceof UseTicketsActiveFragment) {
            ((UseTicketsActiveFragment) currentFragment).setActivePasses(activePasses);
        } else if (currentFragment instanceof UseTicketsAvailableFragment) {
            UseTicketsActiveFragment fragment = (UseTicketsActiveFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + (useTicketsViewPager.getCurrentItem() - 1));
            if (fragment != null) {
                fragment.setActivePasses(activePasses);
            }
        }
    }

    /**
     * Uses the lookup described at CloudPassesLoaded and hands the set to the active-tickets
     * fragment.
     */
    public void setUnlimitedPasses(@NonNull Set<Pass> passes) {
        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + useTicketsViewPager.getCurrentItem());
        if (currentFragment == null) {
            return;
        }

        if (currentFragment instanceof TicketHistoryFragment) {
            UseTicketsActiveFragment fragment = (UseTicketsActiveFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + (useTicketsViewPager.getCurrentItem() - 2));
            if (fragment != null) {
                fragment.setUnlimitedPasses(passes);
            }
        } else if (currentFragment instanceof UseTicketsActiveFragment) {
            ((UseTicketsActiveFragment) currentFragment).setUnlimitedPasses(passes);
        } else if (currentFragment instanceof UseTicketsAvailableFragment) {
            UseTicketsActiveFragment fragment = (UseTicketsActiveFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + (useTicketsViewPager.getCurrentItem() - 1));
            if (fragment != null) {
                fragment.setUnlimitedPasses(passes);
            }
        }
    }

    /**
     * Uses the lookup described at CloudPassesLoaded and resets the active-tickets fragment's
     * unlimited-callback flag to false.
     */
    public void notifyRefreshToActiveFragment() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + useTicketsViewPager.getCurrentItem());
        if (currentFragment == null) {
            return;
        }

        if (currentFragment instanceof TicketHistoryFragment) {
            UseTicketsActiveFragment fragment = (UseTicketsActiveFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + (useTicketsViewPager.getCurrentItem() - 2));
            if (fragment != null) {
                fragment.setUnlimitedCallbackCalled(false);
            }
        } else if (currentFragment instanceof UseTicketsActiveFragment) {
            ((UseTicketsActiveFragment) currentFragment).setUnlimitedCallbackCalled(false);
        } else if (currentFragment instanceof UseTicketsAvailableFragment) {
            UseTicketsActiveFragment fragment = (UseTicketsActiveFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + (useTicketsViewPager.getCurrentItem() - 1));
            if (fragment != null) {
                fragment.setUnlimitedCallbackCalled(false);
            }
        }
    }

    public void setCallbackManager(CallbackManager callbackManager) {
        this.callbackManager = callbackManager;
    }

    public void setDeviceStolenFlag(boolean shouldShowDeviceStolenDialog) {
        this.shouldShowDeviceStolenDialog = shouldShowDeviceStolenDialog;
    }

    public boolean getDeviceStolenFlag() {
        return shouldShowDeviceStolenDialog;
    }

    public boolean isShouldShowAppUpdateDialog() {
        return shouldShowAppUpdateDialog;
    }

    public void setShouldShowAppUpdateDialog(boolean shouldShowAppUpdateDialog) {
        this.shouldShowAppUpdateDialog = shouldShowAppUpdateDialog;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Subscribes on every resume; each emitted count goes to onUnreadNotificationsCountChanged
        // and errors are logged through Timber.
        getUnreadNotificationsCount.getObservable(null).subscribe(this::onUnreadNotificationsCountChanged, Timber::e);
    }

    @Override
    public void onUnreadNotificationsCountChanged(int count) {
        unreadNotificationsCount = count;
        // Invalidating makes the framework call onPrepareOptionsMenu again, which redraws the
        // badge from the stored count.
        invalidateOptionsMenu();
    }
}
