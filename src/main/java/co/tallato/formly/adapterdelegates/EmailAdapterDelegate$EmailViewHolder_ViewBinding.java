/*
 * Attaches the three views of an EmailViewHolder from its row layout and clears them again. The
 * constructor looks up each view by id and casts it, and ButterKnife's Utils throws if a view is
 * missing or has another type. unbind forgets the holder and sets its three fields to null.
 */
package co.tallato.formly.adapterdelegates;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.tallato.R;

import com.google.android.material.textfield.TextInputLayout;

public class EmailAdapterDelegate$EmailViewHolder_ViewBinding implements Unbinder {
  private EmailAdapterDelegate.EmailViewHolder target;

  @UiThread
  public EmailAdapterDelegate$EmailViewHolder_ViewBinding(EmailAdapterDelegate.EmailViewHolder target,
      View source) {
    this.target = target;

    target.textInputLayout = Utils.findRequiredViewAsType(source, R.id.tl_email, "field 'textInputLayout'", TextInputLayout.class);
    // The email field must be an AutoCompleteTextView in the layout, or the typed lookup throws.
    target.autoCompleteTextView = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'autoCompleteTextView'", AutoCompleteTextView.class);
    // This id comes from co.tallato.riptawave.R, so formly_email_item must contain that id too.
    target.textView = Utils.findRequiredViewAsType(source, co.tallato.riptawave.R.id.textView, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmailAdapterDelegate.EmailViewHolder target = this.target;
    // Unbinding twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textInputLayout = null;
    target.autoCompleteTextView = null;
    target.textView = null;
  }
}
