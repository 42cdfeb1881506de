/*
 * Binds MasterActivity's toolbar, drawer and navigation list by ID when constructed, and sets
 * those fields back to null on unbind.
 */
package co.tallato.base;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.tallato.R;
import co.tallato.widgets.LinearRecyclerView;

public class MasterActivity_ViewBinding implements Unbinder {
  private MasterActivity target;

  @UiThread
  public MasterActivity_ViewBinding(MasterActivity target) {
    // Looks the views up from the window's decor view, which holds the whole content of the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MasterActivity_ViewBinding(MasterActivity target, View source) {
    this.target = target;

    // Each lookup throws if the ID is missing or the view has another type, so the layout must
    // contain all three views.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.navigationMenuList = Utils.findRequiredViewAsType(source, R.id.navigationMenuRecyclerView, "field 'navigationMenuList'", LinearRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MasterActivity target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.drawerLayout = null;
    target.navigationMenuList = null;
  }
}
