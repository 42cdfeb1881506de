/*
 * Extends the parent menu-group holder binding to also bind the header TextView, whose id comes
 * from co.tallato.riptawave.R. The parent constructor runs first, so its fields are bound before
 * header; unbind clears header and then calls super.unbind() so the parent clears its own part,
 * and a repeated call throws.
 */
package co.tallato.settings.menu;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import co.tallato.riptawave.R;
import co.tallato.widgets.dynamicmenu.AbstractMenuGroupAdapter$AbstractMenuGroupHolder_ViewBinding;

public class SettingsMenuAdapter$SettingMenuGroupHolder_ViewBinding extends AbstractMenuGroupAdapter$AbstractMenuGroupHolder_ViewBinding {
  private SettingsMenuAdapter.SettingMenuGroupHolder target;

  @UiThread
  public SettingsMenuAdapter$SettingMenuGroupHolder_ViewBinding(SettingsMenuAdapter.SettingMenuGroupHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.header = Utils.findRequiredViewAsType(source, R.id.menuGroupHeader, "field 'header'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingsMenuAdapter.SettingMenuGroupHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;

    super.unbind();
  }
}
