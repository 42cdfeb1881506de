/*
 * Binds a fare-capping fragment layout with two views, an EmptyStateLayout and a
 * LinearDividerRecyclerView, which sit in slots 0 and 1 of the array that mapBindings fills. The
 * only variable is the adapter. setAdapter stores it, marks bit 0x1 dirty and requests a rebind,
 * and executeBindings later hands it to the recycler view. invalidateAll sets bit 0x2 so that the
 * first pass runs even before any adapter is set.
 */
package co.tallato.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentFareCappingBindingImpl extends FragmentFareCappingBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    private long mDirtyFlags = -1L;

    public FragmentFareCappingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are two slots, one per bound view, and both lookup tables are null because there
        // are no includes and no ID-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentFareCappingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (co.tallato.widgets.emptystateview.EmptyStateLayout) bindings[0]
            , (co.tallato.widgets.LinearDividerRecyclerView) bindings[1]
            );
        this.emptyStateLayout.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        // Forces the first bind, so a null adapter is still pushed to the recycler view when
        // setAdapter was never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // 2: adapter
        if (2 == variableId) {
            setAdapter((co.tallato.fare_capping.FareCappingAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAdapter(@Nullable co.tallato.fare_capping.FareCappingAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        co.tallato.fare_capping.FareCappingAdapter adapter = mAdapter;

        // 0x3 joins the adapter bit and the invalidate-all bit. For example, after only setAdapter
        // the flags are 0x1, and 0x1 & 0x3 is nonzero, so the adapter is applied.
        if ((dirtyFlags & 0x3L) != 0) {
            this.recyclerView.setAdapter(adapter);
        }
    }
}
