/*
 * Declares the binding for the fragment_card_action layout. Public final fields give typed access
 * to the eight views the layout binds, and two bindable properties hold a
 * BlockUnblockCardViewModel and its CardStateUiConfiguration. The setters are abstract, so a
 * concrete subclass decides how a new value reaches the views, while the getters just return the
 * stored fields. Every static inflate and bind overload ends in inflateInternal or bind with
 * R.layout.fragment_card_action; the shorter forms fill in DataBindingUtil's default component.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.tallato.R;
import co.tallato.manage.block_unblock_card.BlockUnblockCardViewModel;
import co.tallato.widgets.ProgressViewLayout;

public abstract class FragmentCardActionBinding extends ViewDataBinding {
  @NonNull
  public final Button doneButton;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView loadingImageView;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final Button negativeActionButton;

  @NonNull
  public final Button positiveActionButton;

  @NonNull
  public final ProgressViewLayout progressBar;

  @NonNull
  public final TextView textViewContent;

  /**
   * Written through the subclass's setViewModel and read back by getViewModel and by the subclass
   * when it rebinds. It may be null.
   */
  @Bindable
  protected BlockUnblockCardViewModel mViewModel;

  /**
   * Icon, message and button-text settings for the current card action, written through
   * setUiConfig. It may be null.
   */
  @Bindable
  protected BlockUnblockCardViewModel.CardStateUiConfiguration mUiConfig;

  /**
   * _localFieldCount tells the base class how many observable values the subclass tracks. Each
   * view argument is stored unchanged in its matching public field.
   */
  protected FragmentCardActionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button doneButton, ImageView imageView, ImageView loadingImageView, TextView loadingText,
      Button negativeActionButton, Button positiveActionButton, ProgressViewLayout progressBar,
      TextView textViewContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.doneButton = doneButton;
    this.imageView = imageView;
    this.loadingImageView = loadingImageView;
    this.loadingText = loadingText;
    this.negativeActionButton = negativeActionButton;
    this.positiveActionButton = positiveActionButton;
    this.progressBar = progressBar;
    this.textViewContent = textViewContent;
  }

  public abstract void setViewModel(@Nullable BlockUnblockCardViewModel viewModel);

  @Nullable
  public BlockUnblockCardViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setUiConfig(
      @Nullable BlockUnblockCardViewModel.CardStateUiConfiguration uiConfig);

  @Nullable
  public BlockUnblockCardViewModel.CardStateUiConfiguration getUiConfig() {
    return mUiConfig;
  }

  /**
   * root supplies layout parameters and becomes the parent when attachToRoot is true.
   */
  @NonNull
  public static FragmentCardActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCardActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentCardActionBinding)ViewDataBinding.<FragmentCardActionBinding>inflateInternal(inflater, R.layout.fragment_card_action, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the returned root view
   * itself.
   */
  @NonNull
  public static FragmentCardActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCardActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FragmentCardActionBinding)ViewDataBinding.<FragmentCardActionBinding>inflateInternal(inflater, R.layout.fragment_card_action, null, false, component);
  }

  /**
   * Wraps an already inflated view of this layout instead of inflating a new one.
   */
  public static FragmentCardActionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCardActionBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentCardActionBinding)bind(component, view, R.layout.fragment_card_action);
  }
}
