/*
 * Binds DatePickerViewHolder's button and caption view by id, and nulls them on unbind.
 */
package co.tallato.formly.adapterdelegates;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.tallato.R;

public class DatePickerAdapterDelegate$DatePickerViewHolder_ViewBinding implements Unbinder {
  private DatePickerAdapterDelegate.DatePickerViewHolder target;

  @UiThread
  public DatePickerAdapterDelegate$DatePickerViewHolder_ViewBinding(
      DatePickerAdapterDelegate.DatePickerViewHolder target, View source) {
    this.target = target;

    // Throws when the button id is missing or does not resolve to a Button.
    target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", Button.class);
    target.textView = Utils.findRequiredViewAsType(source, co.tallato.riptawave.R.id.textView, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DatePickerAdapterDelegate.DatePickerViewHolder target = this.target;
    // A second unbind throws because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button = null;
    target.textView = null;
  }
}
