/*
 * Wires the sign-in layout to a SignInBindingAdapter model and a SignInBindingConfig in both
 * directions. Setters and observed model changes set bits in mDirtyFlags and request a rebind.
 * executeBindings then snapshots and clears those bits under the lock, reads only the model and
 * config values whose bits are set, and pushes them into the text fields, error layouts, button
 * state and visibility. Edits flow back two ways: the inverse listeners copy text into
 * model.fields, and the AfterTextChanged and OnClickListener callbacks route by source id into the
 * two _internalCallback methods, which call the model. Bit 0x1 is the model, 0x2 the config, 0x4
 * to 0x20 individual model properties, and 0x40 full invalidation.
 */
package co.tallato.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.tallato.riptawave.R;

public class FragmentSignInBindingImpl extends FragmentSignInBinding implements co.tallato.generated.callback.AfterTextChanged.Listener, co.tallato.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view IDs to slots 10 to 21 of the bindings array. Slots 0 to 9 are filled by
        // mapBindings without this table and are the views whose tags the constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.signInRootLayout, 10);
        sViewsWithIds.put(R.id.forgotPasswordTextView, 11);
        sViewsWithIds.put(R.id.progressViewSignIn, 12);
        sViewsWithIds.put(R.id.signInCheckMarkView, 13);
        sViewsWithIds.put(co.tallato.R.id.view3, 14);
        sViewsWithIds.put(co.tallato.R.id.view5, 15);
        sViewsWithIds.put(co.tallato.R.id.textView3, 16);
        sViewsWithIds.put(co.tallato.R.id.dontHaveAccountPlaceHolderTextView, 17);
        sViewsWithIds.put(R.id.signUpTextView, 18);
        sViewsWithIds.put(R.id.signInWelcomeBackTextView, 19);
        sViewsWithIds.put(R.id.signInUserNameTextView, 20);
        sViewsWithIds.put(R.id.signInGroup, 21);
    }
    /**
     * The root ScrollView comes from slot 0; the base class has no field for it, so it is kept
     * here.
     */
    @NonNull
    private final android.widget.ScrollView mboundView0;
    /**
     * The three callbacks are built once in the constructor with source ids 1, 2 and 3, and are
     * attached only during a bind that carries the 0x40 bit.
     */
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback1;
    // Writes the edited email text back into model.fields
    private androidx.databinding.InverseBindingListener emailSignInTextInputEditTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the current text of the email field; if the model or model.fields is null, the
            // value is dropped and nothing is written.
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(emailSignInTextInputEditText);
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model.fields != null
            boolean modelFieldsJavaLangObjectNull = false;
            // model.fields
            co.tallato.authentication.signin.binding.SignInFields modelFields = null;
            // model
            co.tallato.authentication.signin.binding.SignInBindingAdapter model = mModel;

            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {

                modelFields = model.getFields();

                modelFieldsJavaLangObjectNull = (modelFields) != (null);
                if (modelFieldsJavaLangObjectNull) {

                    modelFields.setEmail(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    // Writes the edited password text back into model.fields
    private androidx.databinding.InverseBindingListener passwordSignInTextInputEditTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Works like the email listener but calls setPassword; a null model or fields silently
            // discards the edit.
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(passwordSignInTextInputEditText);
            // model.fields
            co.tallato.authentication.signin.binding.SignInFields modelFields = null;
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model.fields != null
            boolean modelFieldsJavaLangObjectNull = false;
            // model
            co.tallato.authentication.signin.binding.SignInBindingAdapter model = mModel;

            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {

                modelFields = model.getFields();

                modelFieldsJavaLangObjectNull = (modelFields) != (null);
                if (modelFieldsJavaLangObjectNull) {

                    modelFields.setPassword(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Starts with all bits set; the constructor's invalidateAll replaces this with 0x40.
     */
    private long mDirtyFlags = -1L;

    public FragmentSignInBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 22 slots: indices 0 to 9 for tagged views and 10 to 21 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private FragmentSignInBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves observer slot 0, which setModel uses to watch the
        // model.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.Button) bindings[9]
            , (android.widget.TextView) bindings[17]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (com.google.android.material.textfield.TextInputLayout) bindings[2]
            , (android.widget.Button) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.widget.Button) bindings[7]
            , (com.google.android.material.textfield.TextInputEditText) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[4]
            , (co.tallato.widgets.ProgressViewLayout) bindings[12]
            , (android.widget.Button) bindings[6]
            , (co.tallato.widgets.CheckMarkView) bindings[13]
            , (androidx.constraintlayout.widget.Group) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[16]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[15]
            );
        // The tags were how mapBindings located these views, and they are cleared once the
        // references are held.
        this.appLogoSignInImageView.setTag(null);
        this.appleSignInButton.setTag(null);
        this.emailSignInTextInputEditText.setTag(null);
        this.emailSignInTextInputLayout.setTag(null);
        this.facebookSignInButton.setTag(null);
        this.googleSignInButton.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.passwordSignInTextInputEditText.setTag(null);
        this.passwordSignInTextInputLayout.setTag(null);
        this.signInButton.setTag(null);
        setRootTag(root);
        // The source id given to each callback selects its branch: 1 is the email field and 2 the
        // password field in _internalCallbackAfterTextChanged, and 3 goes to
        // _internalCallbackOnClick.
        mCallback2 = new co.tallato.generated.callback.AfterTextChanged(this, 2);
        mCallback3 = new co.tallato.generated.callback.OnClickListener(this, 3);
        mCallback1 = new co.tallato.generated.callback.AfterTextChanged(this, 1);
        // Called after the callbacks exist, because the first bind (bit 0x40) attaches them to the
        // views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 alone is enough because every mask tested in executeBindings includes it,
                // so a full pass reads and sets everything.
                mDirtyFlags = 0x40L;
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
        // 7: model, 9: config
        if (7 == variableId) {
            setModel((co.tallato.authentication.signin.binding.SignInBindingAdapter) variable);
        }
        else if (9 == variableId) {
            setConfig((co.tallato.authentication.signin.binding.SignInBindingConfig) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable co.tallato.authentication.signin.binding.SignInBindingAdapter Model) {
        // Moves observer slot 0 from any previous model to this one, or clears it when Model is
        // null, so only the current model's property changes reach onChangeModel.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x1 is in every model mask (0x41, 0x45, 0x49, 0x51, 0x61), so a new model
            // refreshes all model-driven views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setConfig(@Nullable co.tallato.authentication.signin.binding.SignInBindingConfig Config) {
        // The config is not observed, so changes inside the same config object show only after
        // another setConfig or invalidateAll.
        this.mConfig = Config;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((co.tallato.authentication.signin.binding.SignInBindingAdapter) object, fieldId);
        }
        return false;
    }
    /**
     * Maps each model property id to its own dirty bit, and fieldId 0 reuses the model bit 0x1.
     * Following the masks in executeBindings, id 3 drives emailError via 0x4, 4 drives
     * passwordError via 0x8, 8 drives alphaValue via 0x10, and 1 drives isValid via 0x20. Any
     * other id returns false and leaves the flags unchanged.
     */
    private boolean onChangeModel(co.tallato.authentication.signin.binding.SignInBindingAdapter Model, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 8) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 1) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a change that arrives during this pass sets
        // fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        co.tallato.authentication.signin.binding.SignInBindingAdapter model = mModel;
        co.tallato.authentication.signin.binding.SignInBindingConfig config = mConfig;
        boolean modelIsValid = false;
        java.lang.Integer modelEmailError = null;
        java.lang.Integer modelPasswordError = null;
        float modelAlphaValue = 0f;
        co.tallato.authentication.signin.binding.SignInFields modelFields = null;
        java.lang.String modelFieldsEmail = null;
        java.lang.String modelFieldsPassword = null;
        java.util.List<java.lang.String> configSocialSignInList = null;
        boolean configAppIconVisible = false;
        boolean configSocialSignInListContainsApple = false;
        boolean configSocialSignInListContainsFacebook = false;
        boolean configSocialSignInListContainsGoogle = false;

        // 0x7d is the union of all model-related bits. For example, after only setConfig the flags
        // are 0x2, and this whole block is skipped.
        if ((dirtyFlags & 0x7dL) != 0) {
            if ((dirtyFlags & 0x61L) != 0) {
                if (model != null) {
                    // read model.isValid
                    modelIsValid = model.isValid();
                }
            }
            if ((dirtyFlags & 0x45L) != 0) {
                if (model != null) {
                    // read model.emailError
                    modelEmailError = model.getEmailError();
                }
            }
            // Email and password text refresh only on the model bit or a full invalidation,
            // because 0x41 holds no per-property bit.
            if ((dirtyFlags & 0x41L) != 0) {
                if (model != null) {
                    // read model.fields
                    modelFields = model.getFields();
                }
                if (modelFields != null) {
                    // read model.fields.password
                    modelFieldsPassword = modelFields.getPassword();
                    // read model.fields.email
                    modelFieldsEmail = modelFields.getEmail();
                }
            }
            if ((dirtyFlags & 0x51L) != 0) {
                if (model != null) {
                    // read model.alphaValue
                    modelAlphaValue = model.getAlphaValue();
                }
            }
            if ((dirtyFlags & 0x49L) != 0) {
                if (model != null) {
                    // read model.passwordError
                    modelPasswordError = model.getPasswordError();
                }
            }
        }

        if ((dirtyFlags & 0x42L) != 0) {
            if (config != null) {
                // read config.socialSignInList
                configSocialSignInList = config.getSocialSignInList();
                // read config.isAppIconVisible()
                configAppIconVisible = config.isAppIconVisible();
            }
            // A null config or list leaves every contains flag false, so the logo and all three
            // social buttons receive false below.
            if (configSocialSignInList != null) {
                configSocialSignInListContainsFacebook = configSocialSignInList.contains("facebook");
                configSocialSignInListContainsApple = configSocialSignInList.contains("apple");
                configSocialSignInListContainsGoogle = configSocialSignInList.contains("google");
            }
        }

        // On the first pass, this runs before the text watchers below are attached.
        if ((dirtyFlags & 0x41L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emailSignInTextInputEditText, modelFieldsEmail);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.passwordSignInTextInputEditText, modelFieldsPassword);
        }
        if ((dirtyFlags & 0x40L) != 0) {
            // Runs only on full invalidation. Each field gets its after-text callback plus its
            // inverse listener in one watcher, and the before-change and on-change hooks are left
            // null.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.emailSignInTextInputEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback1, emailSignInTextInputEditTextandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.passwordSignInTextInputEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback2, passwordSignInTextInputEditTextandroidTextAttrChanged);
            this.signInButton.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            // A null error id is passed through unchanged when the model is null or reports no
            // error.
            co.tallato.authentication.signin.binding.SignInBindingAdapterKt.setError(this.emailSignInTextInputLayout, modelEmailError);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            co.tallato.authentication.signin.binding.SignInBindingAdapterKt.setError(this.passwordSignInTextInputLayout, modelPasswordError);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            // View.setAlpha exists from API 11, so older builds skip it. With a null model, 0f is
            // passed.
            if (getBuildSdkInt() >= 11) {
                this.signInButton.setAlpha(modelAlphaValue);
            }
        }
        if ((dirtyFlags & 0x42L) != 0) {
            co.tallato.widgets.util.BindingAdaptersKt.setVisibleOrGone(this.appLogoSignInImageView, configAppIconVisible);
            co.tallato.widgets.util.BindingAdaptersKt.setVisibleOrGone(this.appleSignInButton, configSocialSignInListContainsApple);
            co.tallato.widgets.util.BindingAdaptersKt.setVisibleOrGone(this.facebookSignInButton, configSocialSignInListContainsFacebook);
            co.tallato.widgets.util.BindingAdaptersKt.setVisibleOrGone(this.googleSignInButton, configSocialSignInListContainsGoogle);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // The button is disabled whenever the model is null, because modelIsValid then stays
            // false.
            this.signInButton.setEnabled(modelIsValid);
        }
    }
    /**
     * The model is read when the event arrives, so a null model drops it, and a source id other
     * than 1 or 2 does nothing.
     */
    @Override
    public final void _internalCallbackAfterTextChanged(int sourceId, android.text.Editable callbackArg_0) {
        // model != null
        boolean modelJavaLangObjectNull = false;
        // model
        co.tallato.authentication.signin.binding.SignInBindingAdapter model = mModel;

        switch(sourceId) {
            case 1: {
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {

                    model.onEmailTextChanged(callbackArg_0);
                }
                break;
            }
            case 2: {
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {

                    model.onPasswordTextChanged(callbackArg_0);
                }
                break;
            }
        }
    }
    /**
     * sourceId is ignored because mCallback3 is the only click callback; with a null model the
     * click is dropped.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // model != null
        boolean modelJavaLangObjectNull = false;
        // model
        co.tallato.authentication.signin.binding.SignInBindingAdapter model = mModel;

        modelJavaLangObjectNull = (model) != (null);
        if (modelJavaLangObjectNull) {

            model.performSignIn();
        }
    }
}
