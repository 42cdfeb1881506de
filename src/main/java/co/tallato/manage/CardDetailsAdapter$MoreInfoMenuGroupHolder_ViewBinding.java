/*
 * Binds the header and footer text views of a CardDetailsAdapter.MoreInfoMenuGroupHolder on top of
 * what its parent binding class sets up. It releases them in reverse order: its own fields first,
 * then super.unbind().
 */
package co.tallato.manage;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import co.tallato.riptawave.R;
import co.tallato.widgets.dynamicmenu.AbstractMenuGroupAdapter$AbstractMenuGroupHolder_ViewBinding;

public class CardDetailsAdapter$MoreInfoMenuGroupHolder_ViewBinding extends AbstractMenuGroupAdapter$AbstractMenuGroupHolder_ViewBinding {
  private CardDetailsAdapter.MoreInfoMenuGroupHolder target;

  @UiThread
  public CardDetailsAdapter$MoreInfoMenuGroupHolder_ViewBinding(
      CardDetailsAdapter.MoreInfoMenuGroupHolder target, View source) {
    // The parent constructor runs first, so its views are bound before header and footer.
    super(target, source);
    this.target = target;

    // Here R means co.tallato.riptawave.R, so the footer id has to be written with co.tallato.R
    // in full.
    target.header = Utils.findRequiredViewAsType(source, R.id.menuGroupHeader, "field 'header'", TextView.class);
    target.footer = Utils.findRequiredViewAsType(source, co.tallato.R.id.tv_menu_group_footer, "field 'footer'", TextView.class);
  }

  @Override
  public void unbind() {
    CardDetailsAdapter.MoreInfoMenuGroupHolder target = this.target;
    // A repeated call throws here, before super.unbind() is reached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.footer = null;
    super.unbind();
  }
}
