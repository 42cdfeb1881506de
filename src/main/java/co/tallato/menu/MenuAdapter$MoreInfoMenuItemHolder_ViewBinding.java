/*
 * Finds the six views of a menu item row in the given view and assigns them to the holder's
 * fields. Each required lookup throws, naming the field, if its id is missing or the view has
 * another type. Unbind nulls all six fields once and has no parent binding to call.
 */
package co.tallato.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.tallato.R;

public class MenuAdapter$MoreInfoMenuItemHolder_ViewBinding implements Unbinder {
  private MenuAdapter.MoreInfoMenuItemHolder target;

  @UiThread
  public MenuAdapter$MoreInfoMenuItemHolder_ViewBinding(MenuAdapter.MoreInfoMenuItemHolder target,
      View source) {
    this.target = target;

    // Each lookup needs the id to be present in the inflated item layout, or binding fails at
    // construction.
    target.llMenuItemRoot = Utils.findRequiredViewAsType(source, R.id.ll_menu_item_root, "field 'llMenuItemRoot'", LinearLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.iv_menu_image, "field 'image'", ImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.tv_menu_text, "field 'text'", TextView.class);
    target.subText = Utils.findRequiredViewAsType(source, R.id.tv_menu_subtext, "field 'subText'", TextView.class);
    target.llDoubleItemRow = Utils.findRequiredViewAsType(source, R.id.ll_menu_item_double_row, "field 'llDoubleItemRow'", LinearLayout.class);
    target.singleText = Utils.findRequiredViewAsType(source, R.id.tv_menu_single_text, "field 'singleText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuAdapter.MoreInfoMenuItemHolder target = this.target;
    // Target is nulled on the first unbind, so a repeated call throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the holder with no references to its old views.
    target.llMenuItemRoot = null;
    target.image = null;
    target.text = null;
    target.subText = null;
    target.llDoubleItemRow = null;
    target.singleText = null;
  }
}
