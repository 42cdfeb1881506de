/*
 * Implements the base fare-cap card binding as a leaf binding: it has no nested bindings and
 * observes no fields, so only setFareCapping and invalidateAll mark its two-bit dirty mask. The
 * binding pass copies the pass type, description, status message, and current and target
 * quantities from the data into the text views and the progress bar. Outer bindings call its
 * setter and then run its pass through executeBindingsOn.
 */
package co.tallato.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import co.tallato.R;
import co.tallato.domain.model.fare_capping.FareCappingBindingData;

public class ItemFareCapStateNoProgressBindingImpl extends ItemFareCapStateNoProgressBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // There are no included layouts. Of the six slots, 0 to 4 carry expressions and 5, the
    // separator, is found by id only.
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.separatorView, 5);
  }

  public ItemFareCapStateNoProgressBindingImpl(
      @Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root
  ) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private ItemFareCapStateNoProgressBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The local field count is 0, which matches the onFieldChange below that never reports a
    // change.
    super(bindingComponent, root, 0
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
      , (android.widget.TextView) bindings[4]
      , (android.widget.TextView) bindings[1]
      , (android.widget.ProgressBar) bindings[3]
      , (android.view.View) bindings[5]
      , (android.widget.TextView) bindings[2]
      );
    this.constraintLayout.setTag(null);
    this.descriptionTextView.setTag(null);
    this.passTypeTextView.setTag(null);
    this.progressBar.setTag(null);
    this.statusTextView.setTag(null);
    setRootTag(root);
    // Forces the first full pass, replacing the all-ones starting mask.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // The 0x2 bit on its own matches the 0x3 mask, so a full pass runs even when no data has
        // been set.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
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
      // This binding uses bit 0x1 here, where the outer bindings use 0x2, because its mask has no
      // nested-layout bit.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(10);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so every field notification is ignored and no rebind follows.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The mask is copied and cleared under the lock, so a setter running during the pass sets bits
    // for the next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int max = 0;
    java.lang.String stringValueOfDescription = null;
    android.text.SpannableStringBuilder stringValueOfStatusMessage = null;
    int progress = 0;
    co.tallato.domain.model.fare_capping.FareCappingBindingData fareCapping = mFareCapping;
    java.lang.String stringValueOfType = null;

    // The 0x3 mask covers a data change (0x1) and an invalidate (0x2), so any non-zero mask
    // refreshes every view.
    if ((dirtyFlags & 0x3L) != 0) {



        // With null data, max and progress stay 0 and the texts stay null, so the bar empties and
        // the labels clear.
        if (fareCapping != null) {
          // read fareCapping.targetQuantity
          max = fareCapping.getTargetQuantity();
          // read fareCapping.description
          stringValueOfDescription = fareCapping.getDescription();
          // read fareCapping.statusMessage
          stringValueOfStatusMessage = fareCapping.getStatusMessage();
          // read fareCapping.currentQuantity
          progress = fareCapping.getCurrentQuantity();
          // read fareCapping.type
          stringValueOfType = fareCapping.getType();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionTextView, stringValueOfDescription);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.passTypeTextView, stringValueOfType);
      // Max is set first because ProgressBar clamps progress to the current max. For example, with
      // an old max of 5 and new values 10 and 7, setting progress first would store 5 and leave it
      // at 5 after max becomes 10.
      this.progressBar.setMax(max);
      this.progressBar.setProgress(progress);
      // The status message is a SpannableStringBuilder, so any spans it carries are passed through
      // to the text view.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusTextView, stringValueOfStatusMessage);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): fareCapping
      flag 1 (0x2L): null
    flag mapping end*/
}
