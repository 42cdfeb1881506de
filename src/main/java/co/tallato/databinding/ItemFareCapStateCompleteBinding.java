/*
 * Declares the typed view holder for the completed fare-cap item. It exposes the nested
 * no-progress binding, a half separator and the pass-expiry text view, and holds the bindable
 * fare-capping value. Every inflate and bind overload goes to the base class with this layout's
 * resource id, using the default binding component when none is given.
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

public abstract class ItemFareCapStateCompleteBinding extends ViewDataBinding {
  /**
   * Binding of the included layout; it receives the same fare-capping data during the subclass's
   * binding pass.
   */
  @NonNull
  public final ItemFareCapStateNoProgressBinding baseLayout;

  @NonNull
  public final View halfSeparator;

  @NonNull
  public final TextView passExpires;

  /**
   * Read by getFareCapping and the binding pass; it is null until setFareCapping runs.
   */
  @Bindable
  protected FareCappingBindingData mFareCapping;

  protected ItemFareCapStateCompleteBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ItemFareCapStateNoProgressBinding baseLayout, View halfSeparator,
      TextView passExpires) {
    super(_bindingComponent, _root, _localFieldCount);
    this.baseLayout = baseLayout;
    // Links the included binding to this one, so its updates run within this binding's pass.
    setContainedBinding(this.baseLayout);
    this.halfSeparator = halfSeparator;
    this.passExpires = passExpires;
  }

  /**
   * Implementations store the value and schedule a rebind, so the text is not set immediately.
   */
  public abstract void setFareCapping(@Nullable FareCappingBindingData fareCapping);

  @Nullable
  public FareCappingBindingData getFareCapping() {
    return mFareCapping;
  }

  @NonNull
  public static ItemFareCapStateCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A non-null root with attachToRoot false provides layout parameters without adding the view
    // to the root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemFareCapStateCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemFareCapStateCompleteBinding>inflateInternal(inflater, R.layout.item_fare_cap_state_complete, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFareCapStateCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemFareCapStateCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent and no attach, so the caller is responsible for placing the returned root
    // view.
    return ViewDataBinding.<ItemFareCapStateCompleteBinding>inflateInternal(inflater, R.layout.item_fare_cap_state_complete, null, false, component);
  }

  public static ItemFareCapStateCompleteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFareCapStateCompleteBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the base class's general binding result to this type.
    return (ItemFareCapStateCompleteBinding)bind(component, view, R.layout.item_fare_cap_state_complete);
  }
}
