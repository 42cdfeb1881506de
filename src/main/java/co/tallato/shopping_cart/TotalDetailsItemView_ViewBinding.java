/*
 * Wires TotalDetailsItemView's annotated fields to the child views of a source view and clears
 * them again on unbind. The constructor fills each field by id and type; unbind nulls them and may
 * run only once per binding.
 */
package co.tallato.shopping_cart;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.tallato.R;

public class TotalDetailsItemView_ViewBinding implements Unbinder {
  private TotalDetailsItemView target;

  @UiThread
  public TotalDetailsItemView_ViewBinding(TotalDetailsItemView target) {
    // Uses the target view itself as the place to search for the child ids.
    this(target, target);
  }

  @UiThread
  public TotalDetailsItemView_ViewBinding(TotalDetailsItemView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent or its view has the wrong type, so the
    // layout must contain all seven ids.
    target.textViewDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'textViewDetail'", TextView.class);
    target.textViewPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'textViewPrice'", TextView.class);
    target.linearLayoutTotalDetailsView = Utils.findRequiredViewAsType(source, R.id.llTotalDetailsView, "field 'linearLayoutTotalDetailsView'", LinearLayout.class);
    target.quantity = Utils.findRequiredViewAsType(source, R.id.quantity, "field 'quantity'", TextView.class);
    target.originDestination = Utils.findRequiredViewAsType(source, R.id.origindestination, "field 'originDestination'", TextView.class);
    target.subscribe = Utils.findRequiredViewAsType(source, co.tallato.riptawave.R.id.subscribe, "field 'subscribe'", TextView.class);
    target.licenseSpotTV = Utils.findRequiredViewAsType(source, R.id.licenseSpotTV, "field 'licenseSpotTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TotalDetailsItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind hit the check above and throw instead of running
    // again.
    this.target = null;

    target.textViewDetail = null;
    target.textViewPrice = null;
    target.linearLayoutTotalDetailsView = null;
    target.quantity = null;
    target.originDestination = null;
    target.subscribe = null;
    target.licenseSpotTV = null;
  }
}
