/*
 * Binds the card block/unblock screen to a view model and a UI configuration through a bit mask of
 * dirty flags. Setters and LiveData observers OR low bits into the mask and request a rebind.
 * executeBindings then snapshots and clears the mask and derives extra bits recording whether the
 * update succeeded. It reads only the values those bits require and pushes the results into the
 * views. The view model's isLoading LiveData is observed in two slots, so button visibility and
 * the loading indicator rebind separately. Clicks reach the view model through three numbered
 * callbacks.
 */
package co.tallato.databinding;

import android.text.SpannableStringBuilder;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import co.tallato.R;
import co.tallato.generated.callback.OnClickListener;
import co.tallato.manage.block_unblock_card.BlockUnblockCardViewModel;
import co.tallato.widgets.util.BindingAdaptersKt;

/**
 * The class is also the listener behind the generated OnClickListener objects, which forward each
 * click here together with its numeric id.
 */
public class FragmentCardActionBindingImpl extends FragmentCardActionBinding implements co.tallato.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps loadingImageView's id to slot 8 of the bindings array, because that view is found
        // by id rather than by a binding tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.loadingImageView, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback6;
    /**
     * Listener ids: mCallback4 uses 1 (done), mCallback5 uses 2 (negative) and mCallback6 uses 3
     * (positive), matching the cases in _internalCallbackOnClick.
     */
    @Nullable
    private final View.OnClickListener mCallback4;
    @Nullable
    private final View.OnClickListener mCallback5;

    public FragmentCardActionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a nine-slot array with one view per slot: 0 root layout, 1 progress
        // bar, 2 loading text, 3 image, 4 content text, 5 done, 6 negative, 7 positive, 8 loading
        // image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentCardActionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observed LiveData slots. The view model's isLoading is watched in
        // slots 0 and 2, and isStateUpdateSuccessful in slot 1.
        super(bindingComponent, root, 3
            , (android.widget.Button) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[7]
            , (co.tallato.widgets.ProgressViewLayout) bindings[1]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the tags mapBindings used to find each view. loadingImageView is located by id,
        // so it has no tag to clear.
        this.doneButton.setTag(null);
        this.imageView.setTag(null);
        this.loadingText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.negativeActionButton.setTag(null);
        this.positiveActionButton.setTag(null);
        this.progressBar.setTag(null);
        this.textViewContent.setTag(null);
        setRootTag(root);
        // listeners
        mCallback6 = new OnClickListener(this, 3);
        mCallback4 = new OnClickListener(this, 1);
        mCallback5 = new OnClickListener(this, 2);
        // Schedules the first bind with only the 0x20 bit set, which executeBindings treats as
        // every input being dirty.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the mask rather than ORing into it. Every base group mask tested in
                // executeBindings includes 0x20, so the next pass refreshes every view and
                // attaches the click listeners.
                mDirtyFlags = 0x20L;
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 6 and 5 are the ones the setters below pass to notifyPropertyChanged. Any other id
        // returns false so the caller can tell the variable does not belong to this layout.
        if (6 == variableId) {
            setUiConfig((BlockUnblockCardViewModel.CardStateUiConfiguration) variable);
        }
        else if (5 == variableId) {
            setViewModel((BlockUnblockCardViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUiConfig(@Nullable BlockUnblockCardViewModel.CardStateUiConfiguration UiConfig) {
        this.mUiConfig = UiConfig;
        synchronized(this) {
            // 0x8 marks uiConfig as changed. It drives the icon and message group, the positive
            // button text and, through 0x3b, the success-state read.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable BlockUnblockCardViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x10 marks viewModel as changed. The LiveData objects come from it, so every group
            // except the positive button text is recomputed and each LiveData registration is
            // redone.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 and 2 are both the view
        // model's isLoading, and 1 is isStateUpdateSuccessful.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) observable, fieldId);
            case 1 :
                return onChangeViewModelIsStateUpdateSuccessful((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) observable, fieldId);
            case 2 :
                return onChangeViewModelIsLoading1((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) observable, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsLoading, int fieldId) {
        // Only fieldId 0 counts as a change. Returning true makes the base class request a rebind;
        // returning false drops the event.
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x1 means isLoading changed, as seen by the button-visibility group.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsStateUpdateSuccessful(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsStateUpdateSuccessful, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsLoading1(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsLoading1, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x4 means isLoading changed, as seen by the loading-indicator group:
                    // progress bar, loading text, and image and content visibility.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is snapshotted and cleared inside the lock. A change that arrives during this
        // pass then sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BlockUnblockCardViewModel.CardStateUiConfiguration uiConfig = mUiConfig;
        BlockUnblockCardViewModel viewModel = mViewModel;
        java.lang.String uiConfigPositiveButtonText = null;
        SpannableStringBuilder uiConfigFormattedAlertMessage = null;
        SpannableStringBuilder uiConfigFormattedSuccessMessage = null;
        SpannableStringBuilder textViewContentText = null;
        int uiConfigMainIconResource = 0;
        int uiConfigSuccessIconResource = 0;
        int imageViewImageResource = 0;
        boolean viewModelIsStateUpdateSuccessful = false;
        boolean viewModelIsStateUpdateFailed = false;
        java.lang.Boolean viewModelIsLoadingGetValue = null;
        boolean viewModelIsLoading1 = false;
        boolean inverseViewModelIsLoading1 = false;
        boolean inverseViewModelIsLoading = false;
        boolean doneButtonVisible = false;
        boolean actionButtonsVisible = false;

        // 0x28 is a uiConfig change or a full rebind; only then is the positive button text
        // reread. With a null uiConfig the button gets null text.
        if ((dirtyFlags & 0x28L) != 0) {
            if (uiConfig != null) {
                // read uiConfig.positiveButtonText
                uiConfigPositiveButtonText = uiConfig.getPositiveButtonText();
            }
        }
        // 0x3f covers all six input bits; this block reads the view model's LiveData values.
        if ((dirtyFlags & 0x3fL) != 0) {
            // 0x3b is every input except the slot-2 isLoading change. Each of these needs the
            // success flag, which also decides which derived bits get set.
            if ((dirtyFlags & 0x3bL) != 0) {
                MutableLiveData<java.lang.Boolean> viewModelStateUpdateSuccessfulData = null;
                if (viewModel != null) {
                    // read viewModel.isStateUpdateSuccessful
                    viewModelStateUpdateSuccessfulData = viewModel.isStateUpdateSuccessful();
                }
                // With a null view model the slot is registered with null, and safeUnbox turns the
                // missing value into false.
                updateLiveDataRegistration(1, viewModelStateUpdateSuccessfulData);

                // read safeUnbox(viewModel.isStateUpdateSuccessful.getValue())
                viewModelIsStateUpdateSuccessful = ViewDataBinding.safeUnbox(viewModelStateUpdateSuccessfulData != null ? viewModelStateUpdateSuccessfulData.getValue() : null);
                // Chooses which uiConfig values are read later: success sets 0x80 (success icon)
                // and 0x2000 (success message), otherwise 0x40 (main icon) and 0x1000 (alert
                // message).
                if ((dirtyFlags & 0x3aL) != 0) {
                    if (viewModelIsStateUpdateSuccessful) {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x1000L;
                    }
                }
                // For the visibility group, success sets 0x200 here and failure sets 0x800 below.
                // One of the 0xa00 bits is therefore always set, so the button-visibility loading
                // read always follows.
                if ((dirtyFlags & 0x33L) != 0) {
                    if (viewModelIsStateUpdateSuccessful) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                if ((dirtyFlags & 0x33L) != 0) {
                    // read !viewModel.isStateUpdateSuccessful
                    viewModelIsStateUpdateFailed = !viewModelIsStateUpdateSuccessful;
                    if (viewModelIsStateUpdateFailed) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
            }
            // 0x34 is a view model change, a full rebind or the slot-2 isLoading change. It reads
            // the loading value for the indicator views, keeping the raw Boolean, which may be
            // null, next to its unboxed form.
            if ((dirtyFlags & 0x34L) != 0) {
                MutableLiveData<java.lang.Boolean> viewModelIsLoadingData = null;
                if (viewModel != null) {
                    // read viewModel.isLoading
                    viewModelIsLoadingData = viewModel.isLoading();
                }
                updateLiveDataRegistration(2, viewModelIsLoadingData);

                if (viewModelIsLoadingData != null) {
                    // read viewModel.isLoading.getValue()
                    viewModelIsLoadingGetValue = viewModelIsLoadingData.getValue();
                }

                // read safeUnbox(viewModel.isLoading.getValue())
                viewModelIsLoading1 = ViewDataBinding.safeUnbox(viewModelIsLoadingGetValue);
                // read !safeUnbox(viewModel.isLoading.getValue())
                inverseViewModelIsLoading1 = !viewModelIsLoading1;
            }
        }
        // the button visibility depends on the loading state only once the update state is known
        if ((dirtyFlags & 0xa00L) != 0) {
            MutableLiveData<java.lang.Boolean> viewModelIsLoadingData = null;
            if (viewModel != null) {
                // read viewModel.isLoading
                viewModelIsLoadingData = viewModel.isLoading();
            }
            // Registers isLoading a second time, under slot 0. A single change to it then sets
            // both 0x1 and 0x4, rerunning the button-visibility and indicator groups.
            updateLiveDataRegistration(0, viewModelIsLoadingData);

            // read !safeUnbox(viewModel.isLoading.getValue())
            inverseViewModelIsLoading = !ViewDataBinding.safeUnbox(viewModelIsLoadingData != null ? viewModelIsLoadingData.getValue() : null);
        }
        // 0x30c0 is the four branch bits set above, so only the uiConfig values for the current
        // success state are read. A null uiConfig leaves the icon at 0 and the text null.
        if ((dirtyFlags & 0x30c0L) != 0) {
            if (uiConfig != null) {
                if ((dirtyFlags & 0x1000L) != 0) {
                    // read uiConfig.formattedAlertMessage
                    uiConfigFormattedAlertMessage = uiConfig.getFormattedAlertMessage();
                }
                if ((dirtyFlags & 0x2000L) != 0) {
                    // read uiConfig.formattedSuccessMessage
                    uiConfigFormattedSuccessMessage = uiConfig.getFormattedSuccessMessage();
                }
                if ((dirtyFlags & 0x40L) != 0) {
                    // read uiConfig.mainIconResource
                    uiConfigMainIconResource = uiConfig.getMainIconResource();
                }
                if ((dirtyFlags & 0x80L) != 0) {
                    // read uiConfig.successIconResource
                    uiConfigSuccessIconResource = uiConfig.getSuccessIconResource();
                }
            }
        }
        // Example: isStateUpdateSuccessful turns true while a uiConfig is set. Bit 0x2 matches
        // 0x3b, the value reads true, and 0x80, 0x2000 and 0x200 are added. The success icon and
        // success message are then read and chosen here, the done button shows only if isLoading
        // is false, both action buttons hide, and focus moves to the content text.
        if ((dirtyFlags & 0x3aL) != 0) {
            // read viewModel.isStateUpdateSuccessful ? uiConfig.successIconResource : uiConfig.mainIconResource
            imageViewImageResource = (viewModelIsStateUpdateSuccessful) ? uiConfigSuccessIconResource : uiConfigMainIconResource;
            // read viewModel.isStateUpdateSuccessful ? uiConfig.formattedSuccessMessage : uiConfig.formattedAlertMessage
            textViewContentText = (viewModelIsStateUpdateSuccessful) ? uiConfigFormattedSuccessMessage : uiConfigFormattedAlertMessage;
        }
        // The done button and the action buttons exclude each other by success state, and all
        // three are hidden while loading.
        if ((dirtyFlags & 0x33L) != 0) {
            // read viewModel.isStateUpdateSuccessful ? !viewModel.isLoading : false
            doneButtonVisible = (viewModelIsStateUpdateSuccessful) ? inverseViewModelIsLoading : false;
            // read !viewModel.isStateUpdateSuccessful ? !viewModel.isLoading : false
            actionButtonsVisible = (viewModelIsStateUpdateFailed) ? inverseViewModelIsLoading : false;
        }
        // batch finished
        if ((dirtyFlags & 0x20L) != 0) {
            // The listeners never change, so they are attached only on a full rebind (0x20).
            this.doneButton.setOnClickListener(mCallback4);
            this.negativeActionButton.setOnClickListener(mCallback5);
            this.positiveActionButton.setOnClickListener(mCallback6);
        }
        if ((dirtyFlags & 0x33L) != 0) {
            BindingAdaptersKt.setVisible(this.doneButton, doneButtonVisible);
            BindingAdaptersKt.setVisible(this.negativeActionButton, actionButtonsVisible);
            BindingAdaptersKt.setVisible(this.positiveActionButton, actionButtonsVisible);
        }
        if ((dirtyFlags & 0x3aL) != 0) {
            BindingAdaptersKt.setImageResource(this.imageView, imageViewImageResource);
            TextViewBindingAdapter.setText(this.textViewContent, textViewContentText);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // Image and content text show when not loading, while the loading text and progress
            // bar take the raw Boolean. Focus moves to the loading text while loading.
            BindingAdaptersKt.setVisible(this.imageView, inverseViewModelIsLoading1);
            BindingAdaptersKt.setVisible(this.loadingText, viewModelIsLoadingGetValue);
            BindingAdaptersKt.requestFocus(this.loadingText, viewModelIsLoading1);
            BindingAdaptersKt.setVisible(this.progressBar, viewModelIsLoadingGetValue);
            BindingAdaptersKt.setVisible(this.textViewContent, inverseViewModelIsLoading1);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            TextViewBindingAdapter.setText(this.positiveActionButton, uiConfigPositiveButtonText);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // Moves focus to the content text on success, after its icon and text were set above.
            BindingAdaptersKt.requestFocus(this.textViewContent, viewModelIsStateUpdateSuccessful);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        BlockUnblockCardViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // mViewModel is read once into a local. When it is null the click is ignored, so clicks
        // that arrive before a view model is set do nothing.
        switch(sourceId) {
            // Id 1 is the done button, 2 the negative button (onCancelClick), and 3 the positive
            // button, which calls updateCardState.
            case 1: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {


                    viewModel.onDoneClick();
                }
                break;
            }
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {


                    viewModel.onCancelClick();
                }
                break;
            }
            case 3: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {


                    viewModel.updateCardState();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
