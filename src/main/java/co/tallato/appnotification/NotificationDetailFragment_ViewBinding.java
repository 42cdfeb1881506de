/*
 * Looks up the five views of NotificationDetailFragment's layout by id and stores them in its
 * fields, then clears them again in unbind. The constructor runs on the UI thread once the view
 * has been inflated, and unbind may be called only once per binding.
 */
package co.tallato.appnotification;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.tallato.R;

public class NotificationDetailFragment_ViewBinding implements Unbinder {
  private NotificationDetailFragment target;

  @UiThread
  public NotificationDetailFragment_ViewBinding(NotificationDetailFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, and the quoted field name goes into that error message.
    target.notificationTitle = Utils.findRequiredViewAsType(source, R.id.notification_title, "field 'notificationTitle'", TextView.class);
    target.notificationText = Utils.findRequiredViewAsType(source, R.id.notification_text, "field 'notificationText'", TextView.class);
    target.notificationDetailRoot = Utils.findRequiredViewAsType(source, R.id.notification_detail_root, "field 'notificationDetailRoot'", LinearLayout.class);
    target.notificationDetailBackground = Utils.findRequiredViewAsType(source, R.id.notification_detail_background, "field 'notificationDetailBackground'", ScrollView.class);
    target.notificationDetailMoreInfo = Utils.findRequiredViewAsType(source, R.id.notification_detail_more_info, "field 'notificationDetailMoreInfo'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationDetailFragment target = this.target;
    // A second unbind hits this check because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notificationTitle = null;
    target.notificationText = null;
    target.notificationDetailRoot = null;
    target.notificationDetailBackground = null;
    target.notificationDetailMoreInfo = null;
  }
}
