/*
 * Binds the fragment's view fields to views in an inflated layout and routes the edit button's
 * clicks to onEditStorageLocationClick. The constructor looks up each view by id and fails if one
 * is missing or of the wrong type. unbind clears every field it set and detaches the click
 * listener, and may run once per binding.
 */
package co.tallato.ticket_storage;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.tallato.riptawave.R;
import co.tallato.widgets.LinearDividerRecyclerView;

public class TicketStorageFragment_ViewBinding implements Unbinder {
  private TicketStorageFragment target;

  /**
   * Kept so unbind can remove the click listener after the fragment's field has already been set
   * to null.
   */
  private View view7f0900c4;

  @UiThread
  public TicketStorageFragment_ViewBinding(final TicketStorageFragment target, View source) {
    this.target = target;

    View view;
    // linearLayout resolves through the imported R class, while every other id here comes from
    // co.tallato.R.
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    target.rlCloudHeader = Utils.findRequiredViewAsType(source, co.tallato.R.id.rl_cloud_header, "field 'rlCloudHeader'", RelativeLayout.class);
    target.cloudPassListView = Utils.findRequiredViewAsType(source, co.tallato.R.id.rv_cloud_passes, "field 'cloudPassListView'", LinearDividerRecyclerView.class);
    target.rlDeviceHeader = Utils.findRequiredViewAsType(source, co.tallato.R.id.rl_device_header, "field 'rlDeviceHeader'", RelativeLayout.class);
    target.devicePassListView = Utils.findRequiredViewAsType(source, co.tallato.R.id.rv_device_passes, "field 'devicePassListView'", LinearDividerRecyclerView.class);
    // Looked up once as a plain View so the same view serves both the field and the click
    // listener; the description names both uses for the error message.
    view = Utils.findRequiredView(source, co.tallato.R.id.btn_edit_storage_location, "field 'buttonEditStorageLocation' and method 'onEditStorageLocationClick'");
    target.buttonEditStorageLocation = Utils.castView(view, co.tallato.R.id.btn_edit_storage_location, "field 'buttonEditStorageLocation'", Button.class);
    view7f0900c4 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap does not open the
    // storage dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditStorageLocationClick();
      }
    });
    target.linearLayoutDeviceTimeError = Utils.findRequiredViewAsType(source, co.tallato.R.id.ll_device_time_error_view, "field 'linearLayoutDeviceTimeError'", LinearLayout.class);
    target.linearLayoutDeviceLostOrStolen = Utils.findRequiredViewAsType(source, co.tallato.R.id.ll_device_lost_or_stolen_view, "field 'linearLayoutDeviceLostOrStolen'", LinearLayout.class);
    // Each lookup is required and never yields null, so the list always holds four views in the
    // order the fragment's @BindViews gives.
    target.textViews = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, co.tallato.R.id.tv_cloud, "field 'textViews'", TextView.class),
        Utils.findRequiredViewAsType(source, co.tallato.R.id.tv_device, "field 'textViews'", TextView.class),
        Utils.findRequiredViewAsType(source, co.tallato.R.id.tv_save_to_cloud, "field 'textViews'", TextView.class),
        Utils.findRequiredViewAsType(source, co.tallato.R.id.tv_save_to_device, "field 'textViews'", TextView.class)
    );
    // Same rule as above, giving exactly two image views.
    target.imageViews = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, co.tallato.R.id.iv_cloud, "field 'imageViews'", ImageView.class),
        Utils.findRequiredViewAsType(source, co.tallato.R.id.iv_device, "field 'imageViews'", ImageView.class)
    );
  }

  @Override
  @CallSuper
  public void unbind() {
    TicketStorageFragment target = this.target;
    // A second unbind fails here, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayout = null;
    target.rlCloudHeader = null;
    target.cloudPassListView = null;
    target.rlDeviceHeader = null;
    target.devicePassListView = null;
    target.buttonEditStorageLocation = null;
    target.linearLayoutDeviceTimeError = null;
    target.linearLayoutDeviceLostOrStolen = null;
    target.textViews = null;
    target.imageViews = null;

    // Detaches the listener so the button no longer refers to the fragment once bindings are
    // cleared.
    view7f0900c4.setOnClickListener(null);
    view7f0900c4 = null;
  }
}
