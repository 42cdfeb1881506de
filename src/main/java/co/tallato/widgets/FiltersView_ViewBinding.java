/*
 * A ButterKnife-style binder that fills the two view fields of a FiltersView and clears them
 * again. The constructor looks up the title and the spinner by id in a source view and casts them.
 * unbind nulls both fields and may be called only once.
 */
package co.tallato.widgets;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FiltersView_ViewBinding implements Unbinder {
  private FiltersView target;

  @UiThread
  public FiltersView_ViewBinding(FiltersView target) {
    // Looks the views up inside the FiltersView itself.
    this(target, target);
  }

  @UiThread
  public FiltersView_ViewBinding(FiltersView target, View source) {
    this.target = target;

    // The title id comes from butterknife.R and the spinner id from co.tallato.riptawave.R,
    // matching the ids in the @BindView annotations; each lookup fails if its view is missing or
    // has another type.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.spinner = Utils.findRequiredViewAsType(source, co.tallato.riptawave.R.id.spinner, "field 'spinner'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FiltersView target = this.target;
    // A second unbind throws, because the target reference is cleared after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.spinner = null;
  }
}
