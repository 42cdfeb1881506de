/*
 * Finds the container, label and arrow views of a
 * FareMediumCardDetailsAdapter.FareMediumCardDetailsViewHolder in its item view, writes them into
 * the holder, and nulls them again in unbind. The holder's constructor starts this through
 * ButterKnife.bind.
 */
package co.tallato.manage;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.tallato.R;

public class FareMediumCardDetailsAdapter$FareMediumCardDetailsViewHolder_ViewBinding implements Unbinder {
  private FareMediumCardDetailsAdapter.FareMediumCardDetailsViewHolder target;

  @UiThread
  public FareMediumCardDetailsAdapter$FareMediumCardDetailsViewHolder_ViewBinding(
      FareMediumCardDetailsAdapter.FareMediumCardDetailsViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the named type.
    target.linearLayoutFareMediaCardDetails = Utils.findRequiredViewAsType(source, R.id.ll_fare_media_card_details_item, "field 'linearLayoutFareMediaCardDetails'", LinearLayout.class);
    target.labelName = Utils.findRequiredViewAsType(source, R.id.label_name, "field 'labelName'", TextView.class);
    target.arrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FareMediumCardDetailsAdapter.FareMediumCardDetailsViewHolder target = this.target;
    // Calling unbind a second time throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayoutFareMediaCardDetails = null;
    target.labelName = null;
    target.arrow = null;
  }
}
