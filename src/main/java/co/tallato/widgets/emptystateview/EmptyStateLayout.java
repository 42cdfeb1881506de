/*
 * Wraps a screen's content views in a frame that switches among four states: content, loading,
 * empty and error. Children passing through addView are recorded as content unless they carry one
 * of the state tags, and every show method funnels into one of two switchState overloads. Those
 * hide the other state frames, inflate the chosen frame on first use and show it, fill its image,
 * title, text and button, and hide or restore the content views not named in the excluded id list.
 * The theme read from XML attributes in init picks which ConfHelper color set setTheme applies at
 * the end of every switch, so confHelper must be injected before any show call.
 */
package co.tallato.widgets.emptystateview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;

import co.tallato.CustomerMobileApp;
import co.tallato.R;
import co.tallato.helpers.ConfHelper;
import co.tallato.widgets.CircleBorderImageView;
import co.tallato.widgets.ProgressViewLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * Extends FrameLayout so the state frames, added after the XML children, are drawn over them,
 * while content views are also set GONE whenever a state frame shows.
 */
public class EmptyStateLayout extends FrameLayout {

  /**
   * Tags set on each state frame before it is added, so addView can tell state frames apart from
   * content children; the values are only compared, never displayed.
   */
  private final static String TAG_LOADING = "EmptyStateActivity.TAG_LOADING";
  private final static String TAG_EMPTY = "EmptyStateActivity.TAG_EMPTY";
  private final static String TAG_ERROR = "EmptyStateActivity.TAG_ERROR";

  /**
   * These are instance fields, but because they are final and initialized with constant strings
   * Java treats them as constant variables, which lets switchState use them as case labels;
   * getState returns one of these values.
   */
  final String CONTENT = "type_content";
  final String LOADING = "type_loading";
  final String EMPTY = "type_empty";
  final String ERROR = "type_error";

  /**
   * Values of the theme attribute read in init, each mapped by setTheme to one ConfHelper color
   * set; any other value matches no case, so no colors are applied.
   */
  private final static int ACCENT_THEME = 0;
  private final static int BACKGROUND_THEME = 1;
  private final static int COLLECTION_THEME = 2;
  private final static int DATA_THEME = 3;

  /**
   * Filled by the app component in every constructor, directly or through init; setTheme
   * dereferences it without a null check.
   */
  @Inject
  ConfHelper confHelper;

  /**
   * Children that are not state frames, in insertion order; filled by addView and toggled by
   * setContentVisibility, and entries are only ever added.
   */
  List<View> contentViews = new ArrayList<>();
  /**
   * Each state frame stays null until its first show call inflates it, which is why the hide
   * helpers and setTheme check for null.
   */
  FrameLayout loadingStateFrameLayout, emptyStateFrameLayout, errorStateFrameLayout;
  ProgressViewLayout loadingStateProgressLayout;
  TextView emptyStateTitleTextView, emptyStateContentTextView, errorStateTitleTextView,
      errorStateContentTextView, loadingStateTitleTextView, loadingStateContentTextView;
  CircleBorderImageView emptyStateCircleBorderImageView, errorStateCircleBorderImageView;
  Button emptyStateButton, errorStateButton, loadingStateButton;
  ImageView loadingStateImageView;
  /**
   * Starts as CONTENT and is set by switchState before any view changes.
   */
  private String state = CONTENT;
  /**
   * Attribute value from init; it stays 0, which is ACCENT_THEME, when the one-argument
   * constructor is used, because that path skips init.
   */
  private int theme;
  /**
   * Root of the most recently inflated state layout, overwritten by each setXView method that
   * inflates.
   */
  View view;
  /**
   * Shared by the three setXView methods; each creates a fresh MATCH_PARENT instance before adding
   * its frame.
   */
  FrameLayout.LayoutParams layoutParams;
  /**
   * Set in every constructor and used only by the setXView methods to inflate state layouts.
   */
  LayoutInflater inflater;

  /**
   * Code-only constructor: it injects and gets the inflater directly and reads no attributes.
   */
  public EmptyStateLayout(Context context) {
    super(context);
    CustomerMobileApp.Companion.getComponent().inject(this);
    inflater = LayoutInflater.from(context);
  }

  /**
   * Path used when inflating from XML; init requires the theme attribute and throws if it is
   * absent.
   */
  public EmptyStateLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(attrs);
  }

  public EmptyStateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(attrs);
  }

  /**
   * Above M this uses the overload that takes a theme, passing null so no theme is applied; older
   * versions use the single-argument form.
   */
  private int getColor(@ColorRes int colorResId) {
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
      return getContext().getResources().getColor(colorResId, null);
    } else {
      return getContext().getResources().getColor(colorResId);
    }
  }

  /**
   * Pushes the selected theme's colors onto every state view inflated so far. It runs at the end
   * of each switchState, after the new state's frame has been inflated, so freshly created views
   * are colored too; frames not yet inflated are skipped and get colored on a later switch. The
   * four cases differ only in which ConfHelper getters they read: background for frames, accent
   * for progress, image tints and button backgrounds, primary text for titles and content,
   * secondary text for button labels.
   */
  private void setTheme() {
    switch (theme) {
      case ACCENT_THEME:
        if (loadingStateFrameLayout != null) loadingStateFrameLayout.setBackgroundColor(confHelper.getAccentThemeBacgroundColor());
        if (emptyStateFrameLayout != null) emptyStateFrameLayout.setBackgroundColor(confHelper.getAccentThemeBacgroundColor());
        if (errorStateFrameLayout != null) errorStateFrameLayout.setBackgroundColor(confHelper.getAccentThemeBacgroundColor());
        // The progress view takes two colors, the theme's accent and its background.
        if (loadingStateProgressLayout != null) loadingStateProgressLayout.setProgressColor(confHelper.getAccentThemeAccentColor(), confHelper.getAccentThemeBacgroundColor());
        if (loadingStateImageView != null) loadingStateImageView.setImageTintList(ColorStateList.valueOf(confHelper.getAccentThemeAccentColor()));
        if (emptyStateCircleBorderImageView != null) emptyStateCircleBorderImageView.setImageTintList(ColorStateList.valueOf(confHelper.getAccentThemeAccentColor()));
        if (errorStateCircleBorderImageView != null) errorStateCircleBorderImageView.setImageTintList(ColorStateList.valueOf(confHelper.getAccentThemeAccentColor()));
        if (loadingStateTitleTextView != null) loadingStateTitleTextView.setTextColor(confHelper.getAccentThemePrimaryTextColor());
        if (emptyStateTitleTextView != null) emptyStateTitleTextView.setTextColor(confHelper.getAccentThemePrimaryTextColor());
        if (errorStateTitleTextView != null) errorStateTitleTextView.setTextColor(confHelper.getAccentThemePrimaryTextColor());
        if (loadingStateContentTextView != null) loadingStateContentTextView.setTextColor(confHelper.getAccentThemePrimaryTextColor());
        if (emptyStateContentTextView != null) emptyStateContentTextView.setTextColor(confHelper.getAccentThemePrimaryTextColor());
        if (errorStateContentTextView != null) errorStateContentTextView.setTextColor(confHelper.getAccentThemePrimaryTextColor());
        if (loadingStateButton != null) {
          loadingStateButton.setTextColor(confHelper.getAccentThemeSecondaryTextColor());
          loadingStateButton.setBackgroundTintList(ColorStateList.valueOf(confHelper.getAccentThemeAccentColor()));
        }
        if (emptyStateButton != null) {
          emptyStateButton.setTextColor(confHelper.getAccentThemeSecondaryTextColor());
          emptyStateButton.setBackgroundTintList(ColorStateList.valueOf(confHelper.getAccentThemeAccentColor()));
        }
        if (errorStateButton != null) {
          errorStateButton.setTextColor(confHelper.getAccentThemeSecondaryTextColor());
          errorStateButton.setBackgroundTintList(ColorStateList.valueOf(confHelper.getAccentThemeAccentColor()));
        }
        break;
      case BACKGROUND_THEME:
        if (loadingStateFrameLayout != null) loadingStateFrameLayout.setBackgroundColor(confHelper.getBackgroundThemeBackgroundColor());
        if (emptyStateFrameLayout != null) emptyStateFrameLayout.setBackgroundColor(confHelper.getBackgroundThemeBackgroundColor());
        if (errorStateFrameLayout != null) errorStateFrameLayout.setBackgroundColor(confHelper.getBackgroundThemeBackgroundColor());
        if (loadingStateProgressLayout != null) loadingStateProgressLayout.setProgressColor(confHelper.getBackgroundThemeAccentColor(), confHelper.getBackgroundThemeBackgroundColor());
        if (loadingStateImageView != null) loadingStateImageView.setImageTintList(ColorStateList.valueOf(confHelper.getBackgroundThemeAccentColor()));
        if (emptyStateCircleBorderImageView != null) emptyStateCircleBorderImageView.setImageTintList(ColorStateList.valueOf(confHelper.getBackgroundThemeAccentColor()));
        if (errorStateCircleBorderImageView != null) errorStateCircleBorderImageView.setImageTintList(ColorStateList.valueOf(confHelper.getBackgroundThemeAccentColor()));
        if (loadingStateTitleTextView != null) loadingStateTitleTextView.setTextColor(confHelper.getBackgroundThemePrimaryTextColor());
        if (emptyStateTitleTextView != null) emptyStateTitleTextView.setTextColor(confHelper.getBackgroundThemePrimaryTextColor());
        if (errorStateTitleTextView != null) errorStateTitleTextView.setTextColor(confHelper.getBackgroundThemePrimaryTextColor());
        if (loadingStateContentTextView != null) loadingStateContentTextView.setTextColor(confHelper.getBackgroundThemePrimaryTextColor());
        if (emptyStateContentTextView != null) emptyStateContentTextView.setTextColor(confHelper.getBackgroundThemePrimaryTextColor());
        if (errorStateContentTextView != null) errorStateContentTextView.setTextColor(confHelper.getBackgroundThemePrimaryTextColor());
        if (loadingStateButton != null) {
          loadingStateButton.setTextColor(confHelper.getBackgroundThemeSecondaryTextColor());
          loadingStateButton.setBackgroundTintList(ColorStateList.valueOf(confHelper.getBackgroundThemeAccentColor()));
        }
        if (emptyStateButton != null) {
          emptyStateButton.setTextColor(confHelper.getBackgroundThemeSecondaryTextColor());
          emptyStateButton.setBackgroundTintList(ColorStateList.valueOf(confHelper.getBackgroundThemeAccentColor()));
        }
        if (errorStateButton != null) {
          errorStateButton.setTextColor(confHelper.getBackgroundThemeSecondaryTextColor());
          errorStateButton.setBackgroundTintList(ColorStateList.valueOf(confHelper.getBackgroundThemeAccentColor()));
        }
        break;
      case COLLECTION_THEME:
        if (loadingStateFrameLayout != null) loadingStateFrameLayout.setBackgroundColor(confHelper.getCollectionThemeBackgroundColor());
        if (emptyStateFrameLayout != null) emptyStateFrameLayout.setBackgroundColor(confHelper.getCollectionThemeBackgroundColor());
        if (errorStateFrameLayout != null) errorStateFrameLayout.setBackgroundColor(confHelper.getCollectionThemeBackgroundColor());
        if (loadingStateProgressLayout != null) loadingStateProgressLayout.setProgressColor(confHelper.getCollectionThemeAccentColor(), confHelper.getCollectionThemeBackgroundColor());
        if (loadingStateImageView != null) loadingStateImageView.setImageTintList(ColorStateList.valueOf(confHelper.getCollectionThemeAccentColor()));
        if (emptyStateCircleBorderImageView != null) emptyStateCircleBorderImageView.setImageTintList(ColorStateList.valueOf(confHelper.getCollectionThemeAccentColor()));
        if (errorStateCircleBorderImageView != null) errorStateCircleBorderImageView.setImageTintList(ColorStateList.valueOf(confHelper.getCollectionThemeAccentColor()));
        if (loadingStateTitleTextView != null) loadingStateTitleTextView.setTextColor(confHelper.getCollectionThemePrimaryTextColor());
        if (emptyStateTitleTextView != null) emptyStateTitleTextView.setTextColor(confHelper.getCollectionThemePrimaryTextColor());
        if (errorStateTitleTextView != null) errorStateTitleTextView.setTextColor(confHelper.getCollectionThemePrimaryTextColor());
        if (loadingStateContentTextView != null) loadingStateContentTextView.setTextColor(confHelper.getCollectionThemePrimaryTextColor());
        if (emptyStateContentTextView != null) emptyStateContentTextView.setTextColor(confHelper.getCollectionThemePrimaryTextColor());
        if (errorStateContentTextView != null) errorStateContentTextView.setTextColor(confHelper.getCollectionThemePrimaryTextColor());
        if (loadingStateButton != null) {
          loadingStateButton.setTextColor(confHelper.getCollectionThemeSecondaryTextColor());
          loadingStateButton.setBackgroundTintList(ColorStateList.valueOf(confHelper.getCollectionThemeAccentColor()));
        }
        if (emptyStateButton != null) {
          emptyStateButton.setTextColor(confHelper.getCollectionThemeSecondaryTextColor());
          emptyStateButton.setBackgroundTintList(ColorStateList.valueOf(confHelper.getCollectionThemeAccentColor()));
        }
        if (errorStateButton != null) {
          errorStateButton.setTextColor(confHelper.getCollectionThemeSecondaryTextColor());
          errorStateButton.setBackgroundTintList(ColorStateList.valueOf(confHelper.getCollectionThemeAccentColor()));
        }
        break;
      case DATA_THEME:
        if (loadingStateFrameLayout != null) loadingStateFrameLayout.setBackgroundColor(confHelper.getDataThemeBackgroundColor());
        if (emptyStateFrameLayout != null) emptyStateFrameLayout.setBackgroundColor(confHelper.getDataThemeBackgroundColor());
        if (errorStateFrameLayout != null) errorStateFrameLayout.setBackgroundColor(confHelper.getDataThemeBackgroundColor());
        if (loadingStateProgressLayout != null) loadingStateProgressLayout.setProgressColor(confHelper.getDataThemeAccentColor(), confHelper.getDataThemeBackgroundColor());
        if (loadingStateImageView != null) loadingStateImageView.setImageTintList(ColorStateList.valueOf(confHelper.getDataThemeAccentColor()));
        if (emptyStateCircleBorderImageView != null) emptyStateCircleBorderImageView.setImageTintList(ColorStateList.valueOf(confHelper.getDataThemeAccentColor()));
        if (errorStateCircleBorderImageView != null) errorStateCircleBorderImageView.setImageTintList(ColorStateList.valueOf(confHelper.getDataThemeAccentColor()));
        if (loadingStateTitleTextView != null) loadingStateTitleTextView.setTextColor(confHelper.getDataThemePrimaryTextColor());
        if (emptyStateTitleTextView != null) emptyStateTitleTextView.setTextColor(confHelper.getDataThemePrimaryTextColor());
        if (errorStateTitleTextView != null) errorStateTitleTextView.setTextColor(confHelper.getDataThemePrimaryTextColor());
        if (loadingStateContentTextView != null) loadingStateContentTextView.setTextColor(confHelper.getDataThemePrimaryTextColor());
        if (emptyStateContentTextView != null) emptyStateContentTextView.setTextColor(confHelper.getDataThemePrimaryTextColor());
        if (errorStateContentTextView != null) errorStateContentTextView.setTextColor(confHelper.getDataThemePrimaryTextColor());
        if (loadingStateButton != null) {
          loadingStateButton.setTextColor(confHelper.getDataThemeSecondaryTextColor());
          loadingStateButton.setBackgroundTintList(ColorStateList.valueOf(confHelper.getDataThemeAccentColor()));
        }
        if (emptyStateButton != null) {
          emptyStateButton.setTextColor(confHelper.getDataThemeSecondaryTextColor());
          emptyStateButton.setBackgroundTintList(ColorStateList.valueOf(confHelper.getDataThemeAccentColor()));
        }
        if (errorStateButton != null) {
          errorStateButton.setTextColor(confHelper.getDataThemeSecondaryTextColor());
          errorStateButton.setBackgroundTintList(ColorStateList.valueOf(confHelper.getDataThemeAccentColor()));
        }
        break;
    }
  }

  /**
   * Injects first so confHelper exists before any switch; the inflater comes from the context's
   * system service.
   */
  private void init(AttributeSet attrs) {
    CustomerMobileApp.Companion.getComponent().inject(this);
    inflater = (LayoutInflater) getContext()
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.EmptyStateLayout);
    // index of the theme attribute within R.styleable.EmptyStateLayout
    if (!ta.hasValue(16)) {
      // A missing theme attribute fails inflation instead of falling back to a default.
      throw new IllegalArgumentException("Theme required.");
    }
    // The default 0 is never used, since the check above already guarantees a value.
    theme = ta.getInt(16, 0);
    // The TypedArray goes back to its pool here and must not be read afterwards.
    ta.recycle();
  }

  /**
   * ViewGroup routes its other addView overloads into this three-argument form, so both XML
   * children and the state frames pass through here. A child counts as content when it has no tag
   * or any tag other than the three state tags, including a non-String tag, since equals then
   * fails. The state frames are tagged before addView is called, which keeps them out of
   * contentViews.
   */
  @Override
  public void addView(View child, int index, ViewGroup.LayoutParams params) {
    super.addView(child, index, params);
    if (child.getTag() == null || (!child.getTag().equals(TAG_LOADING) &&
        !child.getTag().equals(TAG_EMPTY) && !child.getTag().equals(TAG_ERROR))) {
      contentViews.add(child);
    }
  }

  /**
   * Hides every inflated state frame and makes all recorded content views VISIBLE.
   */
  public void showContent() {
    switchState(CONTENT, 0, null, null, null, null,
        Collections.emptyList());
  }

  /**
   * Content views whose ids are in the list keep their current visibility.
   */
  public void showContent(List<Integer> excludedViewIds) {
    switchState(CONTENT, 0, null, null, null, null,
        excludedViewIds);
  }

  /**
   * Shows the loading frame with image resource 0 and a null title, so the image and title are
   * left empty.
   */
  public void showLoading() {
    switchState(LOADING, 0, null, null, null, null,
        Collections.emptyList());
  }

  public void showLoading(List<Integer> excludedViewIds) {
    switchState(LOADING, 0, null, null, null, null,
        excludedViewIds);
  }

  /**
   * Java picks this overload for an int second argument and the String overload below for text, so
   * a resource id is never shown as digits.
   */
  public void showLoading(int imageResId, @StringRes int titleResId) {
    switchState(LOADING, imageResId, getString(titleResId), null, null, null,
        Collections.emptyList());
  }

  public void showLoading(int imageResId, String title) {
    switchState(LOADING, imageResId, title, null, null, null,
        Collections.emptyList());
  }

  public void showLoading(int imageResId, String title, String content) {
    switchState(LOADING, imageResId, title, content, null, null,
        Collections.emptyList());
  }

  public void showEmpty(int imageResId, @StringRes int titleResId) {
    switchState(EMPTY, imageResId, getString(titleResId), null, null, null,
        Collections.emptyList());
  }

  public void showEmpty(int imageResId, String title) {
    switchState(EMPTY, imageResId, title, null, null, null,
        Collections.emptyList());
  }

  public void showEmpty(int imageResId, @StringRes int titleResId, @StringRes int contentResId) {
    switchState(EMPTY, imageResId, getString(titleResId), getString(contentResId), null, null,
        Collections.emptyList());
  }

  /**
   * Drawable overloads route to the Drawable switchState, which sets the image directly and queues
   * no accessibility announcement.
   */
  public void showEmpty(Drawable image, String title, String content) {
    switchState(EMPTY, image, title, content, null, null,
        Collections.emptyList());
  }

  public void showEmpty(int imageResId, String title, String content, List<Integer> excludedViewIds) {
    switchState(EMPTY, imageResId, title, content, null, null, excludedViewIds);
  }

  public void showEmpty(Drawable image, String title, String content, List<Integer> excludedViewIds) {
    switchState(EMPTY, image, title, content, null, null,
        excludedViewIds);
  }

  /**
   * The only EMPTY variant with a button; the fresh empty list excludes nothing, with the same
   * effect as emptyList.
   */
  public void showEmpty(int imageResId, String title, String content, String buttonTitle,
                        View.OnClickListener onClickListener) {
    switchState(EMPTY, imageResId, title, content, buttonTitle, onClickListener,
        new ArrayList<Integer>());
  }

  public void showError(int imageResId, @StringRes int titleResId, @StringRes int contentResId) {
    switchState(ERROR, imageResId, getString(titleResId), getString(contentResId), null, null,
        Collections.emptyList());
  }

  public void showError(int imageResId, @StringRes int titleResId, String content) {
    switchState(ERROR, imageResId, getString(titleResId), content, null, null,
        Collections.emptyList());
  }

  public void showError(int imageResId, String title, String content, String buttonTitle,
                        View.OnClickListener onClickListener) {
    switchState(ERROR, imageResId, title, content, buttonTitle, onClickListener,
        Collections.emptyList());
  }

  public void showError(Drawable image, String title, String content, String buttonTitle,
                        View.OnClickListener onClickListener) {
    switchState(ERROR, image, title, content, buttonTitle, onClickListener,
        Collections.emptyList());
  }

  /**
   * The boxed ids are unboxed when passed to getString(int), so a null title, content or button id
   * throws NullPointerException before the state changes.
   */
  public void showError(int imageResId, Integer titleResId, Integer contentResId,
                        Integer buttonTitle, View.OnClickListener onClickListener) {
    switchState(ERROR, imageResId, getString(titleResId), getString(contentResId),
        getString(buttonTitle), onClickListener, Collections.emptyList());
  }

  public void showError(int imageResId, String title, String content, String buttonTitle,
                        View.OnClickListener onClickListener, List<Integer> excludedViewIds) {
    switchState(ERROR, imageResId, title, content, buttonTitle, onClickListener,
        excludedViewIds);
  }

  public void showError(Drawable image, String title, String content, String buttonTitle,
                        View.OnClickListener onClickListener, List<Integer> excludedViewIds) {
    switchState(ERROR, image, title, content, buttonTitle, onClickListener,
        excludedViewIds);
  }

  /**
   * Returns one of the four type_ strings, CONTENT until the first switch.
   */
  public String getState() {
    return state;
  }

  public boolean isContent() {
    return state.equals(CONTENT);
  }

  public boolean isLoading() {
    return state.equals(LOADING);
  }

  public boolean isEmpty() {
    return state.equals(EMPTY);
  }

  public boolean isError() {
    return state.equals(ERROR);
  }

  /**
   * Drawable variant. It sets state first, then runs the matching setXState, which inflates the
   * frame on first use so the view fields below are non-null by the time they are written. An
   * empty subtitle or button label hides that view with INVISIBLE, so it keeps its layout space,
   * and the old content text stays in the hidden view. The listener is attached only when a label
   * is present, so a hidden button keeps any listener from an earlier call.
   */
  private void switchState(String state, Drawable image, String title, String subTitle,
                           String buttonLabel, OnClickListener onClickListener, List<Integer> excludedViewIds) {
    this.state = state;
    switch (state) {
      case CONTENT:
        setContentState(excludedViewIds);
        break;
      case LOADING:
        setLoadingState(excludedViewIds);
        // The loading frame shows the drawable in its plain ImageView; the progress view is not
        // touched here.
        loadingStateImageView.setImageDrawable(image);
        loadingStateTitleTextView.setText(title);
        if (!TextUtils.isEmpty(subTitle)) {
          loadingStateContentTextView.setText(subTitle);
          loadingStateContentTextView.setVisibility(VISIBLE);
        } else {
          loadingStateContentTextView.setVisibility(INVISIBLE);
        }
        if (!TextUtils.isEmpty(buttonLabel)) {
          loadingStateButton.setText(buttonLabel);
          loadingStateButton.setOnClickListener(onClickListener);
          loadingStateButton.setVisibility(VISIBLE);
        } else {
          loadingStateButton.setVisibility(INVISIBLE);
        }
        break;
      case EMPTY:
        setEmptyState(excludedViewIds);
        emptyStateCircleBorderImageView.setImageDrawable(image);
        emptyStateTitleTextView.setText(title);
        if (!TextUtils.isEmpty(subTitle)) {
          emptyStateContentTextView.setText(subTitle);
          emptyStateContentTextView.setVisibility(VISIBLE);
        } else {
          emptyStateContentTextView.setVisibility(INVISIBLE);
        }
        if (!TextUtils.isEmpty(buttonLabel)) {
          emptyStateButton.setText(buttonLabel);
          emptyStateButton.setOnClickListener(onClickListener);
          emptyStateButton.setVisibility(VISIBLE);
        } else {
          emptyStateButton.setVisibility(INVISIBLE);
        }
        break;
      case ERROR:
        setErrorState(excludedViewIds);
        errorStateCircleBorderImageView.setImageDrawable(image);
        errorStateTitleTextView.setText(title);
        if (!TextUtils.isEmpty(subTitle)) {
          errorStateContentTextView.setText(subTitle);
          errorStateContentTextView.setVisibility(VISIBLE);
        } else {
          errorStateContentTextView.setVisibility(INVISIBLE);
        }
        if (!TextUtils.isEmpty(buttonLabel)) {
          errorStateButton.setText(buttonLabel);
          errorStateButton.setOnClickListener(onClickListener);
          errorStateButton.setVisibility(VISIBLE);
        } else {
          errorStateButton.setVisibility(INVISIBLE);
        }
        break;
    }
    // Applied after the switch so that views inflated during this call are colored too.
    setTheme();
  }

  /**
   * Resource-id variant used by most show methods. It follows the same flow as the Drawable one,
   * but it also clears hidden content text to an empty string and queues an accessibility
   * announcement of the title and content.
   */
  private void switchState(String state, int imageResId, String title, String subTitle,
                           String buttonLabel, OnClickListener onClickListener, List<Integer> excludedViewIds) {
    this.state = state;
    switch (state) {
      case CONTENT:
        setContentState(excludedViewIds);
        break;
      case LOADING:
        setLoadingState(excludedViewIds);
        loadingStateImageView.setImageResource(imageResId);
        loadingStateTitleTextView.setText(title);
        if (!TextUtils.isEmpty(subTitle)) {
          loadingStateContentTextView.setText(subTitle);
          loadingStateContentTextView.setVisibility(VISIBLE);
        } else {
          // Clearing matters because the delayed announcement reads this text even while the view
          // is INVISIBLE; otherwise an earlier subtitle would be spoken.
          loadingStateContentTextView.setText("");
          loadingStateContentTextView.setVisibility(INVISIBLE);
        }
        if (!TextUtils.isEmpty(buttonLabel)) {
          loadingStateButton.setText(buttonLabel);
          loadingStateButton.setOnClickListener(onClickListener);
          loadingStateButton.setVisibility(VISIBLE);
        } else {
          loadingStateButton.setVisibility(INVISIBLE);
        }
        // Runs 200 ms later on the UI thread and reads the text views at that moment, so if the
        // same state is shown again within the delay, both announcements speak the newer text.
        // With title "Loading" and no content, the spoken string is "Loading" followed by a
        // newline.
        postDelayed(() -> announceForAccessibility(loadingStateTitleTextView.getText().toString() +
            "\n" + loadingStateContentTextView.getText().toString()), 200);
        break;
      case EMPTY:
        setEmptyState(excludedViewIds);
        emptyStateCircleBorderImageView.setImageResource(imageResId);
        emptyStateTitleTextView.setText(title);
        if (!TextUtils.isEmpty(subTitle)) {
          emptyStateContentTextView.setText(subTitle);
          emptyStateContentTextView.setVisibility(VISIBLE);
        } else {
          emptyStateContentTextView.setText("");
          emptyStateContentTextView.setVisibility(INVISIBLE);
        }
        if (!TextUtils.isEmpty(buttonLabel)) {
          emptyStateButton.setText(buttonLabel);
          emptyStateButton.setOnClickListener(onClickListener);
          emptyStateButton.setVisibility(VISIBLE);
        } else {
          emptyStateButton.setVisibility(INVISIBLE);
        }
        postDelayed(() -> announceForAccessibility(emptyStateTitleTextView.getText().toString()
            + "\n" + emptyStateContentTextView.getText().toString()), 200);
        break;
      case ERROR:
        setErrorState(excludedViewIds);
        errorStateCircleBorderImageView.setImageResource(imageResId);
        errorStateTitleTextView.setText(title);
        if (!TextUtils.isEmpty(subTitle)) {
          errorStateContentTextView.setText(subTitle);
          errorStateContentTextView.setVisibility(VISIBLE);
        } else {
          errorStateContentTextView.setText("");
          errorStateContentTextView.setVisibility(INVISIBLE);
        }
        if (!TextUtils.isEmpty(buttonLabel)) {
          errorStateButton.setText(buttonLabel);
          errorStateButton.setOnClickListener(onClickListener);
          errorStateButton.setVisibility(VISIBLE);
        } else {
          errorStateButton.setVisibility(INVISIBLE);
        }
        postDelayed(() -> announceForAccessibility(errorStateTitleTextView.getText().toString() +
            "\n" + errorStateContentTextView.getText().toString()), 200);
        break;
    }
    setTheme();
  }

  /**
   * Each hide is a no-op for a frame that was never inflated.
   */
  private void setContentState(List<Integer> excludedViewIds) {
    hideLoadingView();
    hideEmptyView();
    hideErrorView();
    setContentVisibility(true, excludedViewIds);
  }

  /**
   * setLoadingView may inflate and add the frame here; because its tag is set first, addView
   * leaves it out of contentViews, so hiding content afterwards never hides the loading frame
   * itself.
   */
  private void setLoadingState(List<Integer> excludedViewIds) {
    hideEmptyView();
    hideErrorView();
    setLoadingView();
    setContentVisibility(false, excludedViewIds);
  }

  private void setEmptyState(List<Integer> excludedViewIds) {
    hideLoadingView();
    hideErrorView();
    setEmptyView();
    setContentVisibility(false, excludedViewIds);
  }

  private void setErrorState(List<Integer> excludedViewIds) {
    hideLoadingView();
    hideEmptyView();
    setErrorView();
    setContentVisibility(false, excludedViewIds);
  }

  /**
   * Content views whose id is listed keep whatever visibility they had; for example, a list
   * holding a toolbar's id leaves that toolbar alone while the rest toggle. A null list skips the
   * loop, leaving all content unchanged. Ids are autoboxed and matched with equals. Hidden content
   * uses GONE, so it takes no layout space.
   */
  private void setContentVisibility(boolean visible, List<Integer> excludedViewIds) {
    if (excludedViewIds != null) {
      for (View view : contentViews) {
        if (!excludedViewIds.contains(view.getId())) {
          view.setVisibility(visible ? VISIBLE : GONE);
        }
      }
    }
  }

  /**
   * The null check covers a loading state that was never shown.
   */
  private void hideLoadingView() {
    if (loadingStateFrameLayout != null) loadingStateFrameLayout.setVisibility(GONE);
  }

  private void hideEmptyView() {
    if (emptyStateFrameLayout != null) emptyStateFrameLayout.setVisibility(GONE);
  }

  private void hideErrorView() {
    if (errorStateFrameLayout != null) errorStateFrameLayout.setVisibility(GONE);
  }

  /**
   * The first call inflates the loading layout without a parent, so the root's XML layout params
   * are not applied and MATCH_PARENT params are built here. The frame is found by id in the
   * inflated tree, and its child views are cached in fields for switchState and setTheme. Later
   * calls only make the frame VISIBLE again.
   */
  private void setLoadingView() {
    if (loadingStateFrameLayout == null) {
      view = inflater.inflate(R.layout.progress_frame_layout_loading_view, null);
      loadingStateFrameLayout = (FrameLayout) view.findViewById(R.id.frame_layout_loading);
      // Must come before addView so the override does not record the frame as content.
      loadingStateFrameLayout.setTag(TAG_LOADING);
      this.loadingStateProgressLayout = (ProgressViewLayout) view.findViewById(R.id.progress_view_layout_loading);
      this.loadingStateImageView = (ImageView) view.findViewById(R.id.image_view_loading);
      this.loadingStateTitleTextView = (TextView) view.findViewById(R.id.title_loading);
      this.loadingStateContentTextView = (TextView) view.findViewById(R.id.content_loading);
      this.loadingStateButton = (Button) view.findViewById(R.id.button_loading);
      layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
      layoutParams.gravity = 13;
      // Added after the XML children, so FrameLayout draws it above them.
      addView(loadingStateFrameLayout, layoutParams);
    } else {
      loadingStateFrameLayout.setVisibility(VISIBLE);
    }
  }

  /**
   * Same lazy inflate-or-show pattern as setLoadingView, using the empty layout and TAG_EMPTY.
   */
  private void setEmptyView() {
    if (emptyStateFrameLayout == null) {
      view = inflater.inflate(R.layout.progress_frame_layout_empty_view, null);
      this.emptyStateFrameLayout = (FrameLayout) view.findViewById(R.id.frame_layout_empty);
      this.emptyStateFrameLayout.setTag(TAG_EMPTY);
      this.emptyStateCircleBorderImageView = (CircleBorderImageView) view.findViewById(R.id.circle_border_empty);
      this.emptyStateTitleTextView = (TextView) view.findViewById(R.id.title_empty);
      this.emptyStateContentTextView = (TextView) view.findViewById(R.id.content_empty);
      this.emptyStateButton = (Button) view.findViewById(R.id.button_empty);
      layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
      layoutParams.gravity = 13;
      addView(this.emptyStateFrameLayout, layoutParams);
    } else {
      emptyStateFrameLayout.setVisibility(VISIBLE);
    }
  }

  /**
   * Same lazy inflate-or-show pattern, using the error layout and TAG_ERROR.
   */
  private void setErrorView() {
    if (errorStateFrameLayout == null) {
      view = inflater.inflate(R.layout.progress_frame_layout_error_view, null);
      this.errorStateFrameLayout = (FrameLayout) view.findViewById(R.id.frame_layout_error);
      this.errorStateFrameLayout.setTag(TAG_ERROR);
      this.errorStateCircleBorderImageView = (CircleBorderImageView) view.findViewById(R.id.circle_border_error);
      this.errorStateTitleTextView = (TextView) view.findViewById(R.id.title_error);
      this.errorStateContentTextView = (TextView) view.findViewById(R.id.content_error);
      this.errorStateButton = (Button) view.findViewById(R.id.button_error);
      layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
      layoutParams.gravity = 13;
      addView(this.errorStateFrameLayout, layoutParams);
    } else {
      errorStateFrameLayout.setVisibility(VISIBLE);
    }
  }

  /**
   * Resolves through the view's context; an id with no string resource throws
   * Resources.NotFoundException.
   */
  private String getString(@StringRes int values) {
    return getContext().getString(values);
  }

}
