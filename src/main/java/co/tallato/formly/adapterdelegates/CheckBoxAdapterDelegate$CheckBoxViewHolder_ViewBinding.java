/*
 * Binds CheckBoxViewHolder's checkbox and description text view by id, and nulls both fields on
 * unbind.
 */
package co.tallato.formly.adapterdelegates;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.tallato.R;

/**
 * The textView id comes from co.tallato.riptawave.R, not the app R. Each lookup throws if the
 * view is missing or of another type.
 */
public class CheckBoxAdapterDelegate$CheckBoxViewHolder_ViewBinding implements Unbinder {
  private CheckBoxAdapterDelegate.CheckBoxViewHolder target;

  @UiThread
  public CheckBoxAdapterDelegate$CheckBoxViewHolder_ViewBinding(CheckBoxAdapterDelegate.CheckBoxViewHolder target,
      View source) {
    this.target = target;

    // The third argument is the field name used in the exception message when the lookup fails.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
    target.textView = Utils.findRequiredViewAsType(source, co.tallato.riptawave.R.id.textView, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckBoxAdapterDelegate.CheckBoxViewHolder target = this.target;
    // The target is cleared before the fields, so a second call to unbind throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox = null;
    target.textView = null;
  }
}
