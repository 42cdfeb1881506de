/*
 * Connects a SingleItemRowHolder to the views of its layout. The constructor looks up each
 * required id in the source view and assigns it, typed, to the matching holder field, and unbind
 * nulls those same fields again. Utils.findRequiredViewAsType fails when an id is missing or has
 * another type, naming the field in its message. The binding holds its target from construction
 * until unbind, which may run only once.
 */
package co.tallato.use_tickets.passview;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.tallato.R;
import co.tallato.widgets.LoadingTextView;

/**
 * Binds the row's views from single_item_pass_view.
 */
public class SingleItemRowHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private SingleItemRowHolder target;

  @UiThread
  public SingleItemRowHolder_ViewBinding(SingleItemRowHolder target, View source) {
    this.target = target;

    target.singleItemPassRoot = Utils.findRequiredViewAsType(source, R.id.single_item_pass_root, "field 'singleItemPassRoot'", FrameLayout.class);
    target.textPassItem = Utils.findRequiredViewAsType(source, R.id.text_pass_item, "field 'textPassItem'", TextView.class);
    target.textPassImage = Utils.findRequiredViewAsType(source, R.id.text_pass_image, "field 'textPassImage'", ImageView.class);
    target.licenseSpotTV = Utils.findRequiredViewAsType(source, R.id.licenceAndSpotTV, "field 'licenseSpotTV'", TextView.class);
    target.textPassNickname = Utils.findRequiredViewAsType(source, R.id.meta_pass_item_nickname, "field 'textPassNickname'", TextView.class);
    target.textPassValue = Utils.findRequiredViewAsType(source, R.id.text_pass_value, "field 'textPassValue'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.metaPassItemLeft = Utils.findRequiredViewAsType(source, R.id.meta_pass_item_left, "field 'metaPassItemLeft'", LinearLayout.class);
    target.metaPassItemHeaderLeft = Utils.findRequiredViewAsType(source, R.id.meta_pass_item_header_left, "field 'metaPassItemHeaderLeft'", TextView.class);
    target.barCodeLayout = Utils.findRequiredViewAsType(source, R.id.bar_Code_layout, "field 'barCodeLayout'", FrameLayout.class);
    target.metaPassItemValueLeft = Utils.findRequiredViewAsType(source, R.id.meta_pass_item_value_left, "field 'metaPassItemValueLeft'", LoadingTextView.class);
    target.metaPassItemSubValueLeft = Utils.findRequiredViewAsType(source, R.id.meta_pass_item_sub_value_left, "field 'metaPassItemSubValueLeft'", LoadingTextView.class);
    // This id comes from the co.tallato.data module's R class, unlike the others.
    target.progressBar = Utils.findRequiredViewAsType(source, co.tallato.data.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleItemRowHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding no longer refers to the holder even while it
    // empties it.
    this.target = null;

    target.singleItemPassRoot = null;
    target.textPassItem = null;
    target.textPassImage = null;
    target.licenseSpotTV = null;
    target.textPassNickname = null;
    target.textPassValue = null;
    target.image = null;
    target.metaPassItemLeft = null;
    target.metaPassItemHeaderLeft = null;
    target.barCodeLayout = null;
    target.metaPassItemValueLeft = null;
    target.metaPassItemSubValueLeft = null;
    target.progressBar = null;
  }
}
