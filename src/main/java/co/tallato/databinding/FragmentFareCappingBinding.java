/*
 * Declares the binding for the fragment_fare_capping layout. It exposes the empty-state layout and
 * the divider recycler view as typed fields, plus a bindable FareCappingAdapter property.
 * setAdapter is abstract, so a subclass decides how the adapter reaches the views; getAdapter
 * returns the stored field. Every static inflate and bind overload routes to inflateInternal or
 * bind with R.layout.fragment_fare_capping, and the shorter ones supply DataBindingUtil's default
 * component.
 */
package co.tallato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.tallato.R;
import co.tallato.fare_capping.FareCappingAdapter;
import co.tallato.widgets.LinearDividerRecyclerView;
import co.tallato.widgets.emptystateview.EmptyStateLayout;

public abstract class FragmentFareCappingBinding extends ViewDataBinding {
  @NonNull
  public final EmptyStateLayout emptyStateLayout;

  @NonNull
  public final LinearDividerRecyclerView recyclerView;

  /**
   * Written through the subclass's setAdapter and null until that is called.
   */
  @Bindable
  protected FareCappingAdapter mAdapter;

  /**
   * The two view arguments are stored unchanged, and _localFieldCount goes to the base class as
   * the number of observed values.
   */
  protected FragmentFareCappingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EmptyStateLayout emptyStateLayout, LinearDividerRecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyStateLayout = emptyStateLayout;
    this.recyclerView = recyclerView;
  }

  public abstract void setAdapter(@Nullable FareCappingAdapter adapter);

  @Nullable
  public FareCappingAdapter getAdapter() {
    return mAdapter;
  }

  /**
   * root supplies layout parameters and becomes the parent when attachToRoot is true.
   */
  @NonNull
  public static FragmentFareCappingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFareCappingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentFareCappingBinding)ViewDataBinding.<FragmentFareCappingBinding>inflateInternal(inflater, R.layout.fragment_fare_capping, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFareCappingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFareCappingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FragmentFareCappingBinding)ViewDataBinding.<FragmentFareCappingBinding>inflateInternal(inflater, R.layout.fragment_fare_capping, null, false, component);
  }

  /**
   * Binds an existing view of this layout rather than inflating a new one.
   */
  public static FragmentFareCappingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFareCappingBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentFareCappingBinding)bind(component, view, R.layout.fragment_fare_capping);
  }
}
