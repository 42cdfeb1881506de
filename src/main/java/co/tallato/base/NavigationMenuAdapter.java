/*
 * Lists the drawer items through the menu-group adapter base: it supplies the base with an item
 * adapter through createMenuItemAdapter, and that adapter binds one row per menu item. The checked
 * screen is held here and read by every item row, so setCheckedScreen redraws all rows and the
 * matching row gets the accent colour and the selected state. Injection in the constructor
 * provides the colours and the analytics adapter that each item adapter receives.
 */
package co.tallato.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.tallato.CustomerMobileApp;
import co.tallato.R;
import co.tallato.analytics.AnalyticsPlatformAdapter;
import co.tallato.helpers.ConfHelper;
import co.tallato.sdk.model.menu.MenuGroup;
import co.tallato.sdk.model.menu.MenuItem;
import co.tallato.widgets.dynamicmenu.AbstractMenuGroupAdapter;
import co.tallato.widgets.dynamicmenu.AbstractMenuItemAdapter;
import co.tallato.widgets.dynamicmenu.MenuClickManager;

import java.util.List;

import javax.inject.Inject;

/**
 * The navigation drawer's entries; the entry of the screen shown is drawn in the accent colour.
 */
public class NavigationMenuAdapter extends AbstractMenuGroupAdapter<NavigationMenuAdapter.NavigationGroupHolder, NavigationMenuAdapter.NavigationItemHolder> {

    @Inject
    AnalyticsPlatformAdapter analyticsPlatformAdapter;

    @Inject
    ConfHelper confHelper;

    /**
     * Null until setCheckedScreen is called; while it is null, no item is drawn as checked.
     */
    @Nullable
    private String checkedScreen;

    NavigationMenuAdapter(@NonNull Context context, @NonNull MenuClickManager menuClickManager) {
        super(context, menuClickManager);
        // Injection runs after the superclass constructor, and the fields are filled before this
        // constructor returns.
        CustomerMobileApp.Companion.getComponent().inject(this);
    }

    @Nullable
    String getCheckedScreen() {
        return checkedScreen;
    }

    void setCheckedScreen(@Nullable String screen) {
        checkedScreen = screen;
        // A full refresh, since any row may switch between checked and unchecked.
        notifyDataSetChanged();
    }

    /**
     * Group rows bind nothing of their own.
     */
    @Override
    protected void onBindViewHolder(NavigationGroupHolder holder, int position, MenuGroup menuGroup) {
    }

    @Override
    protected AbstractMenuItemAdapter<NavigationItemHolder> createMenuItemAdapter(Context context, MenuClickManager menuClickManager, List<MenuItem> menuItems) {
        return new AbstractMenuItemAdapter<NavigationItemHolder>(confHelper, context, menuItems, menuClickManager, analyticsPlatformAdapter) {
            @Override
            public void onBindViewHolder(NavigationItemHolder holder, int position, MenuItem menuItem) {
                // Matches case-insensitively, so an item with screen "HOME" is checked when the
                // checked screen is "home"; an item without an action or a screen never is.
                boolean checked = menuItem.getAction() != null && menuItem.getAction().getScreen() != null
                        && menuItem.getAction().getScreen().equalsIgnoreCase(checkedScreen);
                holder.title.setText(menuItem.getTitle());
                holder.title.setTextColor(checked ? confHelper.getDataThemeAccentColor() : confHelper.getDataThemePrimaryTextColor());
                // The selected state lets state-based drawables in the row react as well as the
                // text colour.
                holder.itemView.setSelected(checked);
            }

            @NonNull
            @Override
            public NavigationItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new NavigationItemHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.navigation_menu_item_template, parent, false));
            }
        };
    }

    @NonNull
    @Override
    public NavigationGroupHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NavigationGroupHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.navigation_menu_group_item_template, parent, false));
    }

    static class NavigationGroupHolder extends AbstractMenuGroupAdapter.AbstractMenuGroupHolder {
        NavigationGroupHolder(View view) {
            super(view);
        }
    }

    static class NavigationItemHolder extends AbstractMenuItemAdapter.AbstractMenuItemHolder {
        final TextView title;

        NavigationItemHolder(View view) {
            super(view);
            // navigation_menu_item_template must contain tv_navigation_item_title.
            title = view.findViewById(R.id.tv_navigation_item_title);
        }
    }
}
