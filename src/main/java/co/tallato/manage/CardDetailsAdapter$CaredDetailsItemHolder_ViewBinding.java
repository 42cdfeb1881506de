/*
 * Finds the two views of a CardDetailsAdapter.CaredDetailsItemHolder in its item view, stores them
 * in the holder's fields, and clears them again on unbind.
 */
package co.tallato.manage;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.tallato.R;

public class CardDetailsAdapter$CaredDetailsItemHolder_ViewBinding implements Unbinder {
  private CardDetailsAdapter.CaredDetailsItemHolder target;

  @UiThread
  public CardDetailsAdapter$CaredDetailsItemHolder_ViewBinding(
      CardDetailsAdapter.CaredDetailsItemHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if source lacks the id or the view has another type, so a
    // layout missing these ids fails when the holder is bound.
    target.llMenuItemRoot = Utils.findRequiredViewAsType(source, R.id.ll_menu_item_root, "field 'llMenuItemRoot'", ConstraintLayout.class);
    target.singleText = Utils.findRequiredViewAsType(source, co.tallato.riptawave.R.id.textViewTitle, "field 'singleText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardDetailsAdapter.CaredDetailsItemHolder target = this.target;
    // A second unbind throws instead of doing nothing; target is nulled first so that later call
    // sees null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llMenuItemRoot = null;
    target.singleText = null;
  }
}
