/*
 * Declares the typed view handles and bindable state for the sign-in layout and leaves the binding
 * work to a subclass. The constructor receives every view already looked up and keeps each one in
 * a final public field. The model and config live in protected @Bindable fields that the abstract
 * setters write and the getters simply return. The static inflate and bind factories all resolve
 * through inflateInternal or bind against R.layout.fragment_sign_in and cast the result, so a
 * binding of any other type for that layout raises ClassCastException.
 */
package co.tallato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.tallato.R;
import co.tallato.authentication.signin.binding.SignInBindingAdapter;
import co.tallato.authentication.signin.binding.SignInBindingConfig;
import co.tallato.widgets.CheckMarkView;
import co.tallato.widgets.ProgressViewLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class FragmentSignInBinding extends ViewDataBinding {
  @NonNull
  public final ImageView appLogoSignInImageView;

  @NonNull
  public final Button appleSignInButton;

  @NonNull
  public final TextView dontHaveAccountPlaceHolderTextView;

  @NonNull
  public final TextInputEditText emailSignInTextInputEditText;

  @NonNull
  public final TextInputLayout emailSignInTextInputLayout;

  @NonNull
  public final Button facebookSignInButton;

  @NonNull
  public final TextView forgotPasswordTextView;

  @NonNull
  public final Button googleSignInButton;

  @NonNull
  public final TextInputEditText passwordSignInTextInputEditText;

  @NonNull
  public final TextInputLayout passwordSignInTextInputLayout;

  @NonNull
  public final ProgressViewLayout progressViewSignIn;

  @NonNull
  public final Button signInButton;

  @NonNull
  public final CheckMarkView signInCheckMarkView;

  @NonNull
  public final Group signInGroup;

  @NonNull
  public final ConstraintLayout signInRootLayout;

  @NonNull
  public final TextView signInUserNameTextView;

  @NonNull
  public final TextView signInWelcomeBackTextView;

  @NonNull
  public final TextView signUpTextView;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final View view3;

  @NonNull
  public final View view5;

  /**
   * Held for the subclass: setModel writes it and signals the change, and getModel just reads it
   * back.
   */
  @Bindable
  protected SignInBindingAdapter mModel;

  @Bindable
  protected SignInBindingConfig mConfig;

  /**
   * _localFieldCount tells the base class how many observable objects the subclass may register.
   * The views are positional and each is assigned straight to its field, so the caller's argument
   * order decides which view each field refers to.
   */
  protected FragmentSignInBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView appLogoSignInImageView, Button appleSignInButton,
      TextView dontHaveAccountPlaceHolderTextView, TextInputEditText emailSignInTextInputEditText,
      TextInputLayout emailSignInTextInputLayout, Button facebookSignInButton,
      TextView forgotPasswordTextView, Button googleSignInButton,
      TextInputEditText passwordSignInTextInputEditText,
      TextInputLayout passwordSignInTextInputLayout,
      ProgressViewLayout progressViewSignIn, Button signInButton,
      CheckMarkView signInCheckMarkView, Group signInGroup,
      ConstraintLayout signInRootLayout, TextView signInUserNameTextView,
      TextView signInWelcomeBackTextView, TextView signUpTextView, TextView textView3, View view3,
      View view5) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appLogoSignInImageView = appLogoSignInImageView;
    this.appleSignInButton = appleSignInButton;
    this.dontHaveAccountPlaceHolderTextView = dontHaveAccountPlaceHolderTextView;
    this.emailSignInTextInputEditText = emailSignInTextInputEditText;
    this.emailSignInTextInputLayout = emailSignInTextInputLayout;
    this.facebookSignInButton = facebookSignInButton;
    this.forgotPasswordTextView = forgotPasswordTextView;
    this.googleSignInButton = googleSignInButton;
    this.passwordSignInTextInputEditText = passwordSignInTextInputEditText;
    this.passwordSignInTextInputLayout = passwordSignInTextInputLayout;
    this.progressViewSignIn = progressViewSignIn;
    this.signInButton = signInButton;
    this.signInCheckMarkView = signInCheckMarkView;
    this.signInGroup = signInGroup;
    this.signInRootLayout = signInRootLayout;
    this.signInUserNameTextView = signInUserNameTextView;
    this.signInWelcomeBackTextView = signInWelcomeBackTextView;
    this.signUpTextView = signUpTextView;
    this.textView3 = textView3;
    this.view3 = view3;
    this.view5 = view5;
  }

  /**
   * The subclass stores the value. getModel below returns whatever was last stored, or null before
   * any call.
   */
  public abstract void setModel(@Nullable SignInBindingAdapter Model);

  @Nullable
  public SignInBindingAdapter getModel() {
    return mModel;
  }

  /**
   * Like setModel, this is implemented by the subclass, and getConfig returns null until it has
   * been called.
   */
  public abstract void setConfig(@Nullable SignInBindingConfig Config);

  @Nullable
  public SignInBindingConfig getConfig() {
    return mConfig;
  }

  /**
   * Uses the default DataBindingComponent. With attachToRoot false, the inflated view is not added
   * to root.
   */
  @NonNull
  public static FragmentSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_sign_in and returns the binding for that layout,
    // which the cast assumes is a FragmentSignInBinding.
    return (FragmentSignInBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_sign_in, root, attachToRoot, component);
  }

  /**
   * The parentless variant passes a null root and attachToRoot false through the overload below.
   */
  @NonNull
  public static FragmentSignInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FragmentSignInBinding)ViewDataBinding.<FragmentSignInBinding>inflateInternal(inflater, R.layout.fragment_sign_in, null, false, component);
  }

  /**
   * Binds to a view already inflated from fragment_sign_in, using the default component.
   */
  public static FragmentSignInBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSignInBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves the binding for the view using R.layout.fragment_sign_in and casts it. The cast
    // throws ClassCastException if that binding is not a FragmentSignInBinding.
    return (FragmentSignInBinding)bind(component, view, R.layout.fragment_sign_in);
  }
}
