/*
 * Implements the in-progress fare-cap binding by recording changes in a three-bit dirty mask and
 * applying them later in executeBindings. Setting fareCapping or invalidating raises a bit and
 * requests a rebind. The pass then writes the formatted cycle start and end times into two text
 * views, hands the same data to the included no-progress binding, and finally runs that nested
 * binding's own pass. Reads and writes of the mask are guarded by synchronizing on the binding
 * instance.
 */
package co.tallato.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import co.tallato.R;
import co.tallato.domain.model.fare_capping.FareCappingBindingData;

public class ItemFareCapInProgressBindingImpl extends ItemFareCapInProgressBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // There are seven binding slots: 0 is the root, 1 and 2 are the start and end time views, 3 is
    // the included layout, and 4 to 6 are the id-only views mapped below.
    sIncludes = new ViewDataBinding.IncludedLayouts(7);
    sIncludes.setIncludes(0, 
        new String[] {"item_fare_cap_state_no_progress"},
        new int[] {3},
        new int[] {R.layout.item_fare_cap_state_no_progress});
    // Views that have no binding expression are found by resource id and placed at these slot
    // indices.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.halfSeparator, 4);
    sViewsWithIds.put(R.id.labelCountStarted, 5);
    sViewsWithIds.put(R.id.labelCountEnds, 6);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public ItemFareCapInProgressBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills the slot array once from the view tree, and the private constructor then
    // unpacks it by index.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private ItemFareCapInProgressBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
      , (co.tallato.databinding.ItemFareCapStateNoProgressBinding) bindings[3]
      , (android.widget.TextView) bindings[2]
      , (android.widget.TextView) bindings[1]
      , (android.view.View) bindings[4]
      , (android.widget.TextView) bindings[6]
      , (android.widget.TextView) bindings[5]
      );
    // These tags were used to find the views during slot mapping and are cleared once the lookup
    // is done.
    this.cycleEndTime.setTag(null);
    this.cycleStartTime.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Forces the first pass. The mask starts with every bit set, and invalidateAll narrows it to
    // the single 0x4 bit.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This is a plain assignment, not an OR: any stale bits are replaced by 0x4, which still
        // matches the 0x6 checks in executeBindings.
        mDirtyFlags = 0x4L;
    }
    // The nested binding is invalidated too, so its views refresh even when its own data has not
    // changed.
    baseLayout.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in the included layout counts as pending here because executeBindings runs that
    // work.
    if (baseLayout.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only variable id 10 is accepted. Any other id returns false and changes nothing, and a value
    // of the wrong type fails at the cast.
    if (10 == variableId) {
      setFareCapping((FareCappingBindingData) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setFareCapping(@Nullable FareCappingBindingData Value) {
    // The field is written before the flag is raised, so any pass this call triggers reads the new
    // value.
    this.mFareCapping = Value;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    // Property listeners are told about the change immediately, while the views themselves update
    // later in the scheduled pass.
    notifyPropertyChanged(10);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // The included binding gets the same owner, so both bindings work under one lifecycle.
    baseLayout.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Local field 0 is the included baseLayout. A change there sets flag 0x1, which makes this
        // binding pending but does not cause fareCapping to be reread.
        return onChangeBaseLayout((co.tallato.databinding.ItemFareCapStateNoProgressBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeBaseLayout(co.tallato.databinding.ItemFareCapStateNoProgressBinding BaseLayout, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The mask is copied and cleared under the lock, so a change that arrives during the pass sets
    // fresh bits for the next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String stringValueOfEndMonth = null;
    java.lang.String stringValueOfStartMonth = null;
    co.tallato.domain.model.fare_capping.FareCappingBindingData fareCapping = mFareCapping;

    // The 0x6 mask means fareCapping changed (0x2) or a full invalidate happened (0x4). For
    // example, after only setFareCapping, dirtyFlags is 0x2, and 0x2 & 0x6 = 0x2, so both times
    // are reread.
    if ((dirtyFlags & 0x6L) != 0) {



        // With null data, both strings stay null, so the text views are cleared instead of keeping
        // the old times.
        if (fareCapping != null) {
          // read fareCapping.formattedCycleEndTime
          stringValueOfEndMonth = fareCapping.getFormattedCycleEndTime();
          // read fareCapping.formattedCycleStartTime
          stringValueOfStartMonth = fareCapping.getFormattedCycleStartTime();
        }
    }
    if ((dirtyFlags & 0x6L) != 0) {

      // This only hands the data to the nested binding, which marks itself dirty; its views change
      // in the executeBindingsOn call below.
      this.baseLayout.setFareCapping(fareCapping);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cycleEndTime, stringValueOfEndMonth);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cycleStartTime, stringValueOfStartMonth);
    }
    // This runs outside the flag checks, so nested changes are applied even when this binding's
    // own bits were only 0x1.
    executeBindingsOn(baseLayout);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): baseLayout
      flag 1 (0x2L): fareCapping
      flag 2 (0x4L): null
    flag mapping end*/
}
