/*
 * Binds the menu item list of a menu group holder to its view and clears it again. The constructor
 * throws if the required view is missing. unbind may run only once; a second call throws
 * IllegalStateException.
 */
package co.tallato.widgets.dynamicmenu;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.tallato.R;
import co.tallato.widgets.LinearDividerRecyclerView;

public class AbstractMenuGroupAdapter$AbstractMenuGroupHolder_ViewBinding implements Unbinder {
  private AbstractMenuGroupAdapter.AbstractMenuGroupHolder target;

  @UiThread
  public AbstractMenuGroupAdapter$AbstractMenuGroupHolder_ViewBinding(AbstractMenuGroupAdapter.AbstractMenuGroupHolder target,
      View source) {
    this.target = target;

    target.menuItemList = Utils.findRequiredViewAsType(source, R.id.dynamicMenuItemRecyclerView, "field 'menuItemList'", LinearDividerRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AbstractMenuGroupAdapter.AbstractMenuGroupHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target here is what lets a repeated unbind be detected above.
    this.target = null;

    target.menuItemList = null;
  }
}
