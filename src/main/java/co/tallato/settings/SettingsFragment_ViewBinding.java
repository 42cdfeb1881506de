/*
 * Binds the six view fields of SettingsFragment from the inflated layout through ButterKnife and
 * clears them again on unbind. The constructor looks up each id under source and assigns it to the
 * fragment, failing with an exception that names the field if a view is missing or is of another
 * type. unbind works once: the target is dropped before the fields are nulled, so a second call
 * throws and leaves the fragment untouched.
 */
package co.tallato.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.tallato.R;
import co.tallato.widgets.LinearRecyclerView;

public class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; the null value is what marks the bindings as cleared.
   */
  private SettingsFragment target;

  @UiThread
  public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
    this.target = target;

    target.ivBrandingLogo = Utils.findRequiredViewAsType(source, R.id.iv_branding_logo, "field 'ivBrandingLogo'", ImageView.class);
    target.tvBrandingName = Utils.findRequiredViewAsType(source, R.id.tv_branding_name, "field 'tvBrandingName'", TextView.class);
    target.tvAppName = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'tvAppName'", TextView.class);
    target.tvAppVersion = Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'tvAppVersion'", TextView.class);
    target.menuGroupList = Utils.findRequiredViewAsType(source, R.id.settingsMenuGroupRecyclerView, "field 'menuGroupList'", LinearRecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.settings_scroll_view, "field 'scrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBrandingLogo = null;
    target.tvBrandingName = null;
    target.tvAppName = null;
    target.tvAppVersion = null;
    target.menuGroupList = null;
    target.scrollView = null;
  }
}
