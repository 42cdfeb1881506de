/*
 * Implements the completed fare-cap binding with deferred updates: setters and invalidation mark
 * bits in a three-bit dirty mask, and executeBindings applies them later. The pass shows the
 * formatted cycle end time in a text view that has no public field, passes the data to the
 * included no-progress binding, and then runs that binding's pass. Only the end time is read from
 * the data here; the start time is not used. Access to the mask is synchronized on the binding.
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

public class ItemFareCapStateCompleteBindingImpl extends ItemFareCapStateCompleteBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // There are five slots: 0 is the root, 1 is the end-time text view held only in mboundView1, 2
    // is the included layout, and 3 and 4 are the id-only views mapped below.
    sIncludes = new ViewDataBinding.IncludedLayouts(5);
    sIncludes.setIncludes(0, 
        new String[] {"item_fare_cap_state_no_progress"},
        new int[] {2},
        new int[] {R.layout.item_fare_cap_state_no_progress});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.halfSeparator, 3);
    sViewsWithIds.put(R.id.passExpires, 4);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  /**
   * This text view has no public field, and only executeBindings writes to it.
   */
  @NonNull
  private final android.widget.TextView mboundView1;

  public ItemFareCapStateCompleteBindingImpl(
      @Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root
  ) {
    // mapBindings builds the slot array once, and the private constructor unpacks it by index.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ItemFareCapStateCompleteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
      , (co.tallato.databinding.ItemFareCapStateNoProgressBinding) bindings[2]
      , (android.view.View) bindings[3]
      , (android.widget.TextView) bindings[4]
      );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // The tags used to locate these slot views are cleared after mapping.
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.TextView) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    // Forces the first pass: invalidateAll replaces the all-ones starting mask with 0x4.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x4L;
    }
    // Invalidating the nested binding as well makes its views refresh in the same pass.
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
    // Work pending in the included layout counts here because executeBindingsOn runs it.
    if (baseLayout.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Id 10 is the only variable accepted; any other id returns false. A value of the wrong type
    // fails at the cast.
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
    this.mFareCapping = Value;
    synchronized(this) {
      // The bit is ORed in so that it sits alongside a 0x1 already pending from the nested layout.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(10);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // The included binding is given the same lifecycle owner.
    baseLayout.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeBaseLayout((co.tallato.databinding.ItemFareCapStateNoProgressBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeBaseLayout(co.tallato.databinding.ItemFareCapStateNoProgressBinding BaseLayout, int fieldId) {
    // Only field id 0 from the nested binding sets 0x1; any other id returns false and sets no
    // flag.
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
    // The mask is copied and cleared under the lock, so changes made during the pass are kept for
    // the next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String stringValueOfCycleEndTime = null;
    co.tallato.domain.model.fare_capping.FareCappingBindingData fareCapping = mFareCapping;

    // For example, a change only in the nested layout leaves dirtyFlags at 0x1; 0x1 & 0x6 = 0, so
    // this block is skipped and only executeBindingsOn runs.
    if ((dirtyFlags & 0x6L) != 0) {



        // With null data the string stays null, which clears the end-time text.
        if (fareCapping != null) {
          // read fareCapping.formattedCycleEndTime
          stringValueOfCycleEndTime = fareCapping.getFormattedCycleEndTime();
        }
    }
    if ((dirtyFlags & 0x6L) != 0) {

      // This marks the nested binding dirty with the new data; its views update in the
      // executeBindingsOn call below.
      this.baseLayout.setFareCapping(fareCapping);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, stringValueOfCycleEndTime);
    }
    // This runs on every pass, whatever this binding's own flags are, so nested changes still get
    // applied.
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
