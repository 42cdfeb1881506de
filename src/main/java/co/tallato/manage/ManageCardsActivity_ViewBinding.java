/*
 * Binds the activity's floating action button from the layout's fab view and clears it again on
 * unbind; the rest of the binding goes through MasterActivity_ViewBinding.
 */
package co.tallato.manage;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import co.tallato.R;
import co.tallato.base.MasterActivity_ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ManageCardsActivity_ViewBinding extends MasterActivity_ViewBinding {
  private ManageCardsActivity target;

  @UiThread
  public ManageCardsActivity_ViewBinding(ManageCardsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManageCardsActivity_ViewBinding(ManageCardsActivity target, View source) {
    super(target, source);
    this.target = target;
    // The lookup throws if the layout has no fab view of that type.
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    ManageCardsActivity target = this.target;
    // A second unbind fails fast, because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.fab = null;
    super.unbind();
  }
}
