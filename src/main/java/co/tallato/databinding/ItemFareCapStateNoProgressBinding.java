/*
 * Declares the typed view holder for the base fare-cap card that the in-progress and complete
 * items include. Public fields expose the root ConstraintLayout, the pass type, status and
 * description text views, a progress bar and a separator. A bindable fare-capping value backs
 * these views. Its constructor only stores the views and, unlike the two outer bindings, registers
 * no nested binding. The static inflate and bind overloads all pass this layout's resource id to
 * the base class, using the default component unless one is supplied.
 */
package co.tallato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.tallato.R;
import co.tallato.domain.model.fare_capping.FareCappingBindingData;

public abstract class ItemFareCapStateNoProgressBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final TextView passTypeTextView;

  /**
   * Once bound, it shows the current quantity against the target quantity.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final View separatorView;

  @NonNull
  public final TextView statusTextView;

  /**
   * Set by setFareCapping, including when an outer binding forwards its own value; it is null
   * until then.
   */
  @Bindable
  protected FareCappingBindingData mFareCapping;

  protected ItemFareCapStateNoProgressBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout constraintLayout, TextView descriptionTextView,
      TextView passTypeTextView, ProgressBar progressBar, View separatorView,
      TextView statusTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout = constraintLayout;
    this.descriptionTextView = descriptionTextView;
    this.passTypeTextView = passTypeTextView;
    this.progressBar = progressBar;
    this.separatorView = separatorView;
    this.statusTextView = statusTextView;
  }

  /**
   * Implementations record the value and leave the view updates to the deferred binding pass.
   */
  public abstract void setFareCapping(@Nullable FareCappingBindingData fareCapping);

  @Nullable
  public FareCappingBindingData getFareCapping() {
    return mFareCapping;
  }

  @NonNull
  public static ItemFareCapStateNoProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A non-null root with attachToRoot false gives the view layout parameters without attaching
    // it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemFareCapStateNoProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemFareCapStateNoProgressBinding>inflateInternal(inflater, R.layout.item_fare_cap_state_no_progress, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFareCapStateNoProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemFareCapStateNoProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attach, the caller must add the root view to a hierarchy.
    return ViewDataBinding.<ItemFareCapStateNoProgressBinding>inflateInternal(inflater, R.layout.item_fare_cap_state_no_progress, null, false, component);
  }

  public static ItemFareCapStateNoProgressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFareCapStateNoProgressBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast narrows the base bind's general result to this binding type.
    return (ItemFareCapStateNoProgressBinding)bind(component, view, R.layout.item_fare_cap_state_no_progress);
  }
}
