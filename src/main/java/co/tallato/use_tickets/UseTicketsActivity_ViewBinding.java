/*
 * Binds the activity's frame container and tab layout to views under a root view, and
 * findRequiredViewAsType fails if either is missing or of the wrong type. On unbind it clears both
 * and then lets the base binding clear its own fields.
 */
package co.tallato.use_tickets;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import co.tallato.R;
import co.tallato.base.MasterActivity_ViewBinding;

import com.google.android.material.tabs.TabLayout;

public class UseTicketsActivity_ViewBinding extends MasterActivity_ViewBinding {
  private UseTicketsActivity target;

  @UiThread
  public UseTicketsActivity_ViewBinding(UseTicketsActivity target) {
    // Uses the window's decor view as the root, so both ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UseTicketsActivity_ViewBinding(UseTicketsActivity target, View source) {
    super(target, source);

    this.target = target;

    target.fragment = Utils.findRequiredViewAsType(source, R.id.fragment, "field 'fragment'", FrameLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, co.tallato.riptawave.R.id.tabs, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    UseTicketsActivity target = this.target;
    // A second unbind throws, because the first sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragment = null;
    target.tabLayout = null;

    super.unbind();
  }
}
