/*
 * Declares the typed view holder for the in-progress fare-cap item. Public final fields expose the
 * cycle start and end text views, their labels, a half separator and the nested no-progress
 * binding. A bindable fare-capping value backs them, and the abstract setFareCapping leaves change
 * tracking to the concrete subclass. All of the static inflate and bind overloads pass this
 * layout's resource id to the base class, using the default binding component unless one is given.
 */
package co.tallato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.tallato.R;
import co.tallato.domain.model.fare_capping.FareCappingBindingData;

public abstract class ItemFareCapInProgressBinding extends ViewDataBinding {
  /**
   * Binding of the included no-progress layout; the subclass forwards the same fare-capping data
   * to it during its binding pass.
   */
  @NonNull
  public final ItemFareCapStateNoProgressBinding baseLayout;

  @NonNull
  public final TextView cycleEndTime;

  @NonNull
  public final TextView cycleStartTime;

  @NonNull
  public final View halfSeparator;

  @NonNull
  public final TextView labelCountEnds;

  @NonNull
  public final TextView labelCountStarted;

  /**
   * The last value given to setFareCapping, read by getFareCapping and by the subclass's binding
   * pass; it is null until set.
   */
  @Bindable
  protected FareCappingBindingData mFareCapping;

  protected ItemFareCapInProgressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ItemFareCapStateNoProgressBinding baseLayout, TextView cycleEndTime, TextView cycleStartTime,
      View halfSeparator, TextView labelCountEnds, TextView labelCountStarted) {
    super(_bindingComponent, _root, _localFieldCount);
    this.baseLayout = baseLayout;
    // Registers baseLayout as a contained binding, so its updates run inside this binding's pass
    // instead of on their own.
    setContainedBinding(this.baseLayout);
    this.cycleEndTime = cycleEndTime;
    this.cycleStartTime = cycleStartTime;
    this.halfSeparator = halfSeparator;
    this.labelCountEnds = labelCountEnds;
    this.labelCountStarted = labelCountStarted;
  }

  /**
   * Implementations store the value, mark it dirty and schedule a rebind, so the views are not
   * changed synchronously.
   */
  public abstract void setFareCapping(@Nullable FareCappingBindingData fareCapping);

  @Nullable
  public FareCappingBindingData getFareCapping() {
    return mFareCapping;
  }

  @NonNull
  public static ItemFareCapInProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A non-null root with attachToRoot false still lets the parent supply layout parameters
    // without attaching the view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemFareCapInProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemFareCapInProgressBinding>inflateInternal(inflater, R.layout.item_fare_cap_in_progress, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFareCapInProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemFareCapInProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attach, the caller must add the returned root view to a hierarchy
    // itself.
    return ViewDataBinding.<ItemFareCapInProgressBinding>inflateInternal(inflater, R.layout.item_fare_cap_in_progress, null, false, component);
  }

  public static ItemFareCapInProgressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFareCapInProgressBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the general ViewDataBinding that the base bind returns to this binding
    // type.
    return (ItemFareCapInProgressBinding)bind(component, view, R.layout.item_fare_cap_in_progress);
  }
}
