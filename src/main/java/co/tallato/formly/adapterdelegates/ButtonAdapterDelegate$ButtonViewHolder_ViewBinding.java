/*
 * Binds ButtonViewHolder's button, progress layout and root frame by view id and clears them again
 * on unbind. ButterKnife.bind finds this class by the holder's binary name plus the _ViewBinding
 * suffix.
 */
package co.tallato.formly.adapterdelegates;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.tallato.R;
import co.tallato.widgets.ProgressViewLayout;

public class ButtonAdapterDelegate$ButtonViewHolder_ViewBinding implements Unbinder {
  private ButtonAdapterDelegate.ButtonViewHolder target;

  @UiThread
  public ButtonAdapterDelegate$ButtonViewHolder_ViewBinding(ButtonAdapterDelegate.ButtonViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view is another type, and puts
    // the quoted field name in the message.
    target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", TextView.class);
    target.progressViewLayoutLoading = Utils.findRequiredViewAsType(source, R.id.progress_view_layout_loading, "field 'progressViewLayoutLoading'", ProgressViewLayout.class);
    target.buttonRoot = Utils.findRequiredViewAsType(source, R.id.button_root, "field 'buttonRoot'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ButtonAdapterDelegate.ButtonViewHolder target = this.target;
    // A second unbind fails here because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button = null;
    target.progressViewLayoutLoading = null;
    target.buttonRoot = null;
  }
}
