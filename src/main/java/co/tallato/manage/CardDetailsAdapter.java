/*
 * Renders a two-level menu of card details. Each MenuGroup becomes a group row with an optional
 * header and footer, and its MenuItems are shown by an item adapter that this class creates for
 * that group. Colors come from the injected ConfHelper. The per-group item adapter also receives
 * the analytics adapter and the click manager through the AbstractMenuItemAdapter constructor.
 * Both injected fields are filled from the app component inside this class's constructor.
 */
package co.tallato.manage;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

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

import java.util.List;

import javax.inject.Inject;

public class CardDetailsAdapter extends AbstractMenuGroupAdapter<CardDetailsAdapter.MoreInfoMenuGroupHolder, CardDetailsAdapter.CaredDetailsItemHolder> {

    /**
     * Null until the constructor's inject call; onBindViewHolder and createMenuItemAdapter both
     * read it.
     */
    @Inject
    ConfHelper confHelper;
    @Inject
    AnalyticsPlatformAdapter analyticsPlatformAdapter;
    /**
     * Injection runs right after super, so both fields are set by the time the constructor
     * returns.
     */
    CardDetailsAdapter(@NonNull Context context, @NonNull MenuClickManager mMenuClickManager) {
        super(context, mMenuClickManager);
        CustomerMobileApp.Companion.getComponent().inject(this);
    }

    @NonNull
    @Override
    public MoreInfoMenuGroupHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.more_info_menu_group_item_template, parent, false);
        return new MoreInfoMenuGroupHolder(view);
    }

    @Override
    protected void onBindViewHolder(final MoreInfoMenuGroupHolder holder, final int position, final MenuGroup menuGroup) {
        // TextUtils.isEmpty treats null and "" alike, so a group with no header gets GONE and
        // takes no space. Both branches set visibility because rows are reused: a header shown for
        // one group would otherwise stay visible for the next group.
        if(!TextUtils.isEmpty(menuGroup.getHeader())){
            holder.header.setVisibility(View.VISIBLE);
            holder.header.setText(menuGroup.getHeader());
            holder.header.setTextColor(confHelper.getDataThemePrimaryTextColor());
        }else {
            holder.header.setVisibility(View.GONE);
        }

        // Same rule as the header: an empty or null footer hides the view.
        if(!TextUtils.isEmpty(menuGroup.getFooter())){
            holder.footer.setVisibility(View.VISIBLE);
            holder.footer.setText(menuGroup.getFooter());
            holder.footer.setTextColor(confHelper.getDataThemePrimaryTextColor());
        }else {
            holder.footer.setVisibility(View.GONE);
        }
        // Uses the header even when it is hidden, so a group without a header gets a null or empty
        // content description.
        holder.itemView.setContentDescription(menuGroup.getHeader());
    }

    @Override
    protected AbstractMenuItemAdapter<CardDetailsAdapter.CaredDetailsItemHolder> createMenuItemAdapter(
            final Context context,
            final MenuClickManager mMenuClickManager,
            final List<MenuItem> menuItems) {
        // A new anonymous adapter is made for each group's item list; it reads the outer adapter's
        // confHelper at bind time.
        return new AbstractMenuItemAdapter<CardDetailsAdapter.CaredDetailsItemHolder>(confHelper, context, menuItems, mMenuClickManager, analyticsPlatformAdapter) {

            @NonNull
            @Override
            public CaredDetailsItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
                View itemView = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.card_details_item_template, viewGroup, false);
                return new CardDetailsAdapter.CaredDetailsItemHolder(itemView);
            }

            @Override
            public void onBindViewHolder(@NonNull CardDetailsAdapter.CaredDetailsItemHolder caredDetailsItemHolder, int position, MenuItem menuItem) {
                caredDetailsItemHolder.itemView.setContentDescription(menuItem.getTitle());
                // Background and text colors are applied on every bind from the configuration and
                // override whatever the item layout declares.
                caredDetailsItemHolder.llMenuItemRoot.setBackgroundColor(confHelper.getDataThemeBackgroundColor());

                // Set to VISIBLE on every bind, so the title shows whatever state the reused view
                // was left in.
                caredDetailsItemHolder.singleText.setVisibility(View.VISIBLE);
                caredDetailsItemHolder.singleText.setText(menuItem.getTitle());
                caredDetailsItemHolder.singleText.setTextColor(confHelper.getDataThemePrimaryTextColor());
            }
        };
    }

    /**
     * Group-row holder; header and footer are filled by the binding class for this holder.
     */
    static class MoreInfoMenuGroupHolder extends AbstractMenuGroupAdapter.AbstractMenuGroupHolder {

        /**
         * The header id comes from co.tallato.riptawave.R and the footer id from co.tallato.R;
         * the generated binding must use the same two classes.
         */
        @BindView(co.tallato.riptawave.R.id.menuGroupHeader)
        TextView header;

        @BindView(R.id.tv_menu_group_footer)
        TextView footer;

        MoreInfoMenuGroupHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Item-row holder; its root id comes from co.tallato.R and its title id from
     * co.tallato.riptawave.R.
     */
    static class CaredDetailsItemHolder extends AbstractMenuItemAdapter.AbstractMenuItemHolder {
        @BindView(R.id.ll_menu_item_root)
        ConstraintLayout llMenuItemRoot;

        @BindView(co.tallato.riptawave.R.id.textViewTitle)
        TextView singleText;

        CaredDetailsItemHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
