/*
 * Binds the menu screen's list: each group row shows an optional header and footer, and its items
 * come from the item adapter returned by createMenuItemAdapter. Text, tint and background colours
 * come from ConfHelper's data theme. Item rows switch between a single-line and a two-line layout,
 * and may show an image looked up by name. The click manager passed in is handed on to both the
 * group adapter base and each item adapter.
 */
package co.tallato.menu;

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

public class MenuAdapter extends AbstractMenuGroupAdapter<MenuAdapter.MoreInfoMenuGroupHolder, MenuAdapter.MoreInfoMenuItemHolder> {

  @Inject
  AnalyticsPlatformAdapter analyticsPlatformAdapter;

  @Inject
  ConfHelper confHelper;

  protected MenuAdapter(@NonNull Context context, @NonNull MenuClickManager clickManager) {
    super(context, clickManager);
    // Injection fills confHelper and analyticsPlatformAdapter, which both bind methods use.
    CustomerMobileApp.Companion.getComponent().inject(this);
  }

  /**
   * Header and footer are each shown only when non-empty (TextUtils.isEmpty treats null as empty).
   * Otherwise they are set to GONE, which also clears state left from an earlier group in a reused
   * holder.
   */
  protected void onBindViewHolder(final MoreInfoMenuGroupHolder holder, int groupPosition, MenuGroup menuGroup) {
    if (!TextUtils.isEmpty(menuGroup.getHeader())) {
      holder.header.setVisibility(View.VISIBLE);
      holder.header.setText(menuGroup.getHeader());
      holder.header.setTextColor(confHelper.getDataThemePrimaryTextColor());
    } else {
      holder.header.setVisibility(View.GONE);
    }

    if (!TextUtils.isEmpty(menuGroup.getFooter())) {
      holder.footer.setVisibility(View.VISIBLE);
      holder.footer.setText(menuGroup.getFooter());
      holder.footer.setTextColor(confHelper.getDataThemePrimaryTextColor());
    } else {
      holder.footer.setVisibility(View.GONE);
    }

    // The content description is the header even when the header is hidden, so a group without a
    // header gets a null or empty description.
    holder.itemView.setContentDescription(menuGroup.getHeader());
  }

  protected AbstractMenuItemAdapter<MoreInfoMenuItemHolder> createMenuItemAdapter(Context context, MenuClickManager clickManager, List<MenuItem> menuItems) {
    // The item adapter shares this adapter's confHelper and analytics instance and the same click
    // manager.
    return new AbstractMenuItemAdapter<MoreInfoMenuItemHolder>(confHelper, context, menuItems, clickManager, analyticsPlatformAdapter) {
      @Override
      public void onBindViewHolder(MoreInfoMenuItemHolder holder, int position, MenuItem menuItem) {

        // The title is used for accessibility whichever row layout shows it.
        holder.itemView.setContentDescription(menuItem.getTitle());

        // The root background is set on every bind, so reused rows always carry the current theme
        // colour.
        holder.llMenuItemRoot.setBackgroundColor(confHelper.getDataThemeBackgroundColor());

        // A non-empty subtitle selects the two-line row. Otherwise the single-line text is used.
        // The other row is hidden, as holders are reused.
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


        // The image shows only when a selected-image name is present. Otherwise it is GONE.
        if (!TextUtils.isEmpty(menuItem.getSelectedImage())) {
          holder.image.setVisibility(View.VISIBLE);
          // A name that cannot be resolved is printed and the view's drawable is cleared.
          try {
            // The name is turned into a drawable id by MenuItemDrawableLoader, then loaded from
            // the context.
            holder.image.setImageDrawable(context.getDrawable(MenuItemDrawableLoader.getDrawableIdRes(menuItem.getSelectedImage())));
          } catch (Exception e) {
            e.printStackTrace();
            holder.image.setImageDrawable(null);
          }

          // Images named with "color" keep their own colours and are not tinted
          if (!menuItem.getSelectedImage().contains("color")) {
            holder.image.setImageTintList(ColorStateList.valueOf(confHelper.getDataThemePrimaryTextColor()));
          } else {
            // The tint is cleared explicitly so a reused holder does not keep the tint from a
            // previous item.
            holder.image.setImageTintList(null);
          }
        } else {
          holder.image.setVisibility(View.GONE);
        }

      }

      @Override
      public MoreInfoMenuItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false leaves attaching the row to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.more_info_menu_item_template, parent, false);

        return new MoreInfoMenuItemHolder(view);
      }
    };
  }

  @Override
  public MoreInfoMenuGroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Group rows use their own layout, whose views MoreInfoMenuGroupHolder binds.
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.more_info_menu_group_item_template, parent, false);
    return new MoreInfoMenuGroupHolder(view);
  }

  static class MoreInfoMenuGroupHolder extends AbstractMenuGroupAdapter.AbstractMenuGroupHolder {

    /**
     * The header's id is taken from a different R class than the footer's, and its binding looks
     * up that same id.
     */
    @BindView(co.tallato.riptawave.R.id.menuGroupHeader)
    TextView header;
    @BindView(R.id.tv_menu_group_footer)
    TextView footer;

    MoreInfoMenuGroupHolder(View view) {
      super(view);
    }
  }

  /**
   * The two-line row holds text and subText, and singleText is the single-line alternative.
   * Binding shows exactly one of the two.
   */
  static class MoreInfoMenuItemHolder extends AbstractMenuItemAdapter.AbstractMenuItemHolder {
    @BindView(R.id.iv_menu_image)
    ImageView image;
    @BindView(R.id.tv_menu_text)
    TextView text;
    @BindView(R.id.tv_menu_subtext)
    TextView subText;
    @BindView(R.id.ll_menu_item_double_row)
    LinearLayout llDoubleItemRow;
    @BindView(R.id.tv_menu_single_text)
    TextView singleText;
    @BindView(R.id.ll_menu_item_root)
    LinearLayout llMenuItemRoot;

    MoreInfoMenuItemHolder(View view) {
      super(view);
    }
  }
}
