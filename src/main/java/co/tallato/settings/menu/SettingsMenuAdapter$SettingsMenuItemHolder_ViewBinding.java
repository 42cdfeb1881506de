/*
 * Binds the six views of a settings menu item row onto a SettingsMenuItemHolder and nulls them on
 * unbind: the root layout, the icon, the single-line title, and the two-line group with its title
 * and subtitle. Each lookup throws if the id is missing under source or the view has another type,
 * and unbind throws when the bindings are already cleared.
 */
package co.tallato.settings.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.tallato.R;

public class SettingsMenuAdapter$SettingsMenuItemHolder_ViewBinding implements Unbinder {
  private SettingsMenuAdapter.SettingsMenuItemHolder target;

  @UiThread
  public SettingsMenuAdapter$SettingsMenuItemHolder_ViewBinding(SettingsMenuAdapter.SettingsMenuItemHolder target,
      View source) {
    this.target = target;

    target.llMenuItemRoot = Utils.findRequiredViewAsType(source, R.id.ll_menu_item_root, "field 'llMenuItemRoot'", LinearLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.iv_menu_image, "field 'image'", ImageView.class);
    target.singleText = Utils.findRequiredViewAsType(source, R.id.tv_menu_text, "field 'singleText'", TextView.class);
    target.llDoubleItemRow = Utils.findRequiredViewAsType(source, R.id.ll_menu_item_double_row, "field 'llDoubleItemRow'", LinearLayout.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.tv_menu_double_text, "field 'text'", TextView.class);
    target.subText = Utils.findRequiredViewAsType(source, R.id.tv_menu_subtext, "field 'subText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsMenuAdapter.SettingsMenuItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Reset before the fields are cleared, so the null check above rejects any later call.
    this.target = null;

    target.llMenuItemRoot = null;
    target.image = null;
    target.singleText = null;
    target.llDoubleItemRow = null;
    target.text = null;
    target.subText = null;
  }
}
