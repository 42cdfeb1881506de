/*
 * Finds a group row's header and footer text views in the given view and assigns them to the
 * holder, after the parent binding has bound its own fields. Unbind clears these two fields and
 * then calls the parent's unbind.
 */
package co.tallato.menu;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import co.tallato.riptawave.R;
import co.tallato.widgets.dynamicmenu.AbstractMenuGroupAdapter$AbstractMenuGroupHolder_ViewBinding;

public class MenuAdapter$MoreInfoMenuGroupHolder_ViewBinding extends AbstractMenuGroupAdapter$AbstractMenuGroupHolder_ViewBinding {
  private MenuAdapter.MoreInfoMenuGroupHolder target;

  @UiThread
  public MenuAdapter$MoreInfoMenuGroupHolder_ViewBinding(MenuAdapter.MoreInfoMenuGroupHolder target,
      View source) {
    // The parent binding runs first, so its fields are bound before this class's own fields.
    super(target, source);

    this.target = target;

    target.header = Utils.findRequiredViewAsType(source, R.id.menuGroupHeader, "field 'header'", TextView.class);
    target.footer = Utils.findRequiredViewAsType(source, co.tallato.R.id.tv_menu_group_footer, "field 'footer'", TextView.class);
  }

  @Override
  public void unbind() {
    MenuAdapter.MoreInfoMenuGroupHolder target = this.target;
    // Unbind works once: target is cleared on the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.footer = null;

    // The parent's fields are released after this class's own fields.
    super.unbind();
  }
}
