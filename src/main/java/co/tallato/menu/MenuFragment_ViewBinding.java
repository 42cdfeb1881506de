/*
 * Finds the fragment's recycler view and scroll view in the given root and assigns them to its
 * fields. Unbind clears both and may be called only once.
 */
package co.tallato.menu;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.tallato.R;
import co.tallato.widgets.LinearRecyclerView;

public class MenuFragment_ViewBinding implements Unbinder {
  private MenuFragment target;

  @UiThread
  public MenuFragment_ViewBinding(MenuFragment target, View source) {
    this.target = target;

    // A missing id or a view of another type throws, naming the field.
    target.menuGroupList =
        Utils.findRequiredViewAsType(source, R.id.moreInfoMenuGroupRecyclerView, "field 'menuGroupList'", LinearRecyclerView.class);
    target.scrollView =
        Utils.findRequiredViewAsType(source, R.id.more_info_scroll_view, "field 'scrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuFragment target = this.target;
    // Target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields leaves the fragment with no references to the old views.
    target.menuGroupList = null;
    target.scrollView = null;
  }
}
