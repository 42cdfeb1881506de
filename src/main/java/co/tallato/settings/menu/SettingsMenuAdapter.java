/*
 * Renders the settings menu as groups of items: the outer adapter builds a header row for each
 * MenuGroup and, through createMenuItemAdapter, an inner item adapter for that group's MenuItems.
 * Colours come from ConfHelper's theme values, while analytics and click handling are handed on to
 * the base adapters. Item rows switch between a single-line title and a title-with-subtitle
 * layout, and show a named drawable icon that is tinted to the theme text colour unless its name
 * contains "color". The two nested holders carry the ButterKnife-annotated views for each row
 * layout.
 */
package co.tallato.settings.menu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import co.tallato.CustomerMobileApp;
import co.tallato.R;
import co.tallato.analytics.AnalyticsPlatformAdapter;
import co.tallato.helpers.ConfHelper;
import co.tallato.sdk.model.menu.MenuGroup;
import co.tallato.sdk.model.menu.MenuItem;
import co.tallato.widgets.dynamicmenu.AbstractMenuGroupAdapter;
import co.tallato.widgets.dynamicmenu.AbstractMenuItemAdapter;
import co.tallato.widgets.dynamicmenu.MenuClickManager;
import co.tallato.widgets.dynamicmenu.MenuItemDrawableLoader;

import java.util.List;

import javax.inject.Inject;

/**
 * Settings Adapter
 */
public class SettingsMenuAdapter extends AbstractMenuGroupAdapter<SettingsMenuAdapter.SettingMenuGroupHolder, SettingsMenuAdapter.SettingsMenuItemHolder> {

    /**
     * Filled by the inject call in the constructor and passed on to each item adapter.
     */
    @Inject
    AnalyticsPlatformAdapter analyticsPlatformAdapter;

    @Inject
    ConfHelper confHelper;

    /**
     * Injection runs only after super(...) returns, so both injected fields are still null while
     * the base constructor executes.
     */
    public SettingsMenuAdapter(@NonNull Context context, @NonNull MenuClickManager menuClickManager) {
        super(context, menuClickManager);
        CustomerMobileApp.Companion.getComponent().inject(this);
    }

    @Override
    public void onBindViewHolder(SettingMenuGroupHolder holder, int position, MenuGroup group) {
        holder.header.setText(group.getHeader());
        // The theme colour is reapplied on every bind because the header view may be a recycled
        // one.
        holder.header.setTextColor(confHelper.getDataThemePrimaryTextColor());

        // Lets accessibility services announce the group header
        holder.itemView.setContentDescription(group.getHeader());
    }

    @Override
    public AbstractMenuItemAdapter<SettingsMenuItemHolder> createMenuItemAdapter(Context context, MenuClickManager menuClickManager, List<MenuItem> menuItems) {
        // Each call builds a new item adapter for one group's items; confHelper and
        // analyticsPlatformAdapter are read now, so they must already be injected.
        return new AbstractMenuItemAdapter<SettingsMenuItemHolder>(confHelper, context, menuItems, menuClickManager, analyticsPlatformAdapter) {
            @Override
            public void onBindViewHolder(final SettingsMenuItemHolder holder, int index, final MenuItem menuItem) {
                holder.itemView.setContentDescription(menuItem.getTitle());
                holder.llMenuItemRoot.setBackgroundColor(confHelper.getDataThemeBackgroundColor());
                holder.text.setText(menuItem.getTitle());
                holder.text.setTextColor(confHelper.getDataThemePrimaryTextColor());
                // TextUtils.isEmpty treats null and "" alike, so either gives the single-line
                // layout; both branches set both visibilities so a recycled row never keeps the
                // other layout showing.
                if (!TextUtils.isEmpty(menuItem.getSubtitle())) {
                    holder.singleText.setVisibility(View.GONE);
                    holder.llDoubleItemRow.setVisibility(View.VISIBLE);
                    holder.text.setText(menuItem.getTitle());
                    holder.text.setTextColor(confHelper.getDataThemePrimaryTextColor());
                    holder.subText.setText(menuItem.getSubtitle());
                    holder.subText.setTextColor(confHelper.getDataThemePrimaryTextColor());
                } else {
                    holder.llDoubleItemRow.setVisibility(View.GONE);
                    holder.singleText.setVisibility(View.VISIBLE);
                    holder.singleText.setText(menuItem.getTitle());
                    holder.singleText.setTextColor(confHelper.getDataThemePrimaryTextColor());
                }
                // The same null-or-empty test applies to the icon; a row with no image name hides
                // the icon view.
                if (!TextUtils.isEmpty(menuItem.getSelectedImage())) {
                    holder.image.setVisibility(View.VISIBLE);
                    // A name that cannot be resolved is printed and the view's drawable is
                    // cleared, so an earlier row's icon is not shown.
                    try {
                        holder.image.setImageResource(MenuItemDrawableLoader.getDrawableIdRes(menuItem.getSelectedImage()));
                    } catch (Exception e) {
                        e.printStackTrace();
                        holder.image.setImageDrawable(null);
                    }
                    // Names containing "color" keep their own colours with any tint removed, while
                    // others, e.g. "ic_help", are tinted with the primary text colour; clearing
                    // the tint matters because a recycled view may still carry one from an earlier
                    // row.
                    if (!menuItem.getSelectedImage().contains("color")) {
                        ColorStateList colorStateList = ColorStateList.valueOf(confHelper.getDataThemePrimaryTextColor());
                        holder.image.setImageTintList(colorStateList);
                    } else {
                        holder.image.setImageTintList(null);
                    }
                } else {
                    holder.image.setVisibility(View.GONE);
                }
            }

            @Override
            public SettingsMenuItemHolder onCreateViewHolder(ViewGroup parent, int index) {
                // Inflated against the parent for its layout parameters but not attached, since
                // attachToRoot false leaves adding the view to the caller.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_menu_item_template, parent, false);
                return new SettingsMenuItemHolder(view);
            }
        };
    }

    @Override
    public SettingMenuGroupHolder onCreateViewHolder(ViewGroup parent, int index) {
        // Group rows use their own layout with the same non-attaching inflate as item rows.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_menu_group_item_template, parent, false);
        return new SettingMenuGroupHolder(view);
    }

    /**
     * Holder for one group header row; its id comes from co.tallato.riptawave.R, not
     * co.tallato.R.
     */
    static class SettingMenuGroupHolder extends AbstractMenuGroupAdapter.AbstractMenuGroupHolder {

        @BindView(co.tallato.riptawave.R.id.menuGroupHeader)
        TextView header;

        SettingMenuGroupHolder(View view) {
            super(view);
        }
    }

    /**
     * Holder for one item row; singleText and the llDoubleItemRow group holding text and subText
     * are alternatives, and onBindViewHolder shows exactly one of them.
     */
    static class SettingsMenuItemHolder extends AbstractMenuItemAdapter.AbstractMenuItemHolder {

        @BindView(R.id.ll_menu_item_root)
        LinearLayout llMenuItemRoot;

        @BindView(R.id.iv_menu_image)
        ImageView image;

        @BindView(R.id.tv_menu_text)
        TextView singleText;

        @BindView(R.id.ll_menu_item_double_row)
        LinearLayout llDoubleItemRow;

        @BindView(R.id.tv_menu_double_text)
        TextView text;

        @BindView(R.id.tv_menu_subtext)
        TextView subText;

        SettingsMenuItemHolder(View view) {
            super(view);
        }
    }
}
