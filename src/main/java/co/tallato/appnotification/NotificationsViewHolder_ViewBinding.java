/*
 * Looks up the item layout, title and teaser views of one NotificationsViewHolder by id in the
 * constructor and sets them to null again in unbind, which throws if called a second time.
 */
package co.tallato.appnotification;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.tallato.R;

public class NotificationsViewHolder_ViewBinding implements Unbinder {
  private NotificationsViewHolder target;

  @UiThread
  public NotificationsViewHolder_ViewBinding(NotificationsViewHolder target, View source) {
    this.target = target;

    // Throws if the given view lacks any of these ids or one of them has another type, so the item
    // layout must contain all three.
    target.linearLayoutNotificationItem = Utils.findRequiredViewAsType(source, R.id.ll_notification_item, "field 'linearLayoutNotificationItem'", LinearLayout.class);
    target.notificationTitle = Utils.findRequiredViewAsType(source, R.id.notification_title, "field 'notificationTitle'", TextView.class);
    target.notificationTeaser = Utils.findRequiredViewAsType(source, R.id.notification_teaser, "field 'notificationTeaser'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayoutNotificationItem = null;
    target.notificationTitle = null;
    target.notificationTeaser = null;
  }
}
