/*
 * Connects a pass-list row's child views to its view holder and later disconnects them. The
 * constructor looks up five child views by id in the inflated row and stores each in the matching
 * holder field, throwing if any view is missing or has the wrong type. unbind sets those fields
 * back to null and works only once per binding.
 */
package co.tallato.ticket_storage.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.tallato.R;

public class BasePassesAdapter$PassItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; it is null after unbind, which is how a repeated unbind is detected.
   */
  private BasePassesAdapter.PassItemViewHolder target;

  @UiThread
  public BasePassesAdapter$PassItemViewHolder_ViewBinding(BasePassesAdapter.PassItemViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.ticketStorageItem_title, "field 'title'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.ticketStorageItem_description, "field 'desc'", TextView.class);
    target.expiration = Utils.findRequiredViewAsType(source, R.id.ticketStorageItem_expiration, "field 'expiration'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.ticketStorageItem_icon, "field 'icon'", ImageView.class);
    target.linearLayoutTicketStorageItemParent = Utils.findRequiredViewAsType(source, R.id.llTicketStorageItemParent, "field 'linearLayoutTicketStorageItemParent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BasePassesAdapter.PassItemViewHolder target = this.target;
    // A second unbind finds target already cleared and throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.desc = null;
    target.expiration = null;
    target.icon = null;
    target.linearLayoutTicketStorageItemParent = null;
  }
}
