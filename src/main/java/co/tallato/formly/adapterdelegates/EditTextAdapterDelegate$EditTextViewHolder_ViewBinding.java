/*
 * Attaches the three views of an EditTextViewHolder from its row layout and clears them again. The
 * constructor looks up each view by id and casts it, and ButterKnife's Utils throws if a view is
 * missing or has another type. unbind forgets the holder and sets its three fields to null.
 */
package co.tallato.formly.adapterdelegates;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.tallato.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class EditTextAdapterDelegate$EditTextViewHolder_ViewBinding implements Unbinder {
  private EditTextAdapterDelegate.EditTextViewHolder target;

  @UiThread
  public EditTextAdapterDelegate$EditTextViewHolder_ViewBinding(
      EditTextAdapterDelegate.EditTextViewHolder target, View source) {
    this.target = target;

    // The quoted text names the field in the exception thrown when the view is missing.
    target.textInputLayout = Utils.findRequiredViewAsType(source, R.id.tl_edit_text, "field 'textInputLayout'", TextInputLayout.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.tv_edit_text, "field 'editText'", TextInputEditText.class);
    // This id comes from co.tallato.riptawave.R, so the inflated row must contain that id too.
    target.textView = Utils.findRequiredViewAsType(source, co.tallato.riptawave.R.id.textView, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditTextAdapterDelegate.EditTextViewHolder target = this.target;
    // A second call throws because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textInputLayout = null;
    target.editText = null;
    target.textView = null;
  }
}
