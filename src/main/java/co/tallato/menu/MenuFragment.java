/*
 * Hosts the menu list, acting both as the presenter's view and as the click manager. onViewCreated
 * builds the adapter and reports the screen display. Every onResume asks the presenter to load
 * groups, preferring groups carried in the activity intent's action extra over the configured
 * ones, and sets the action bar title from the intent. The presenter's result reaches the adapter
 * through setMenuGroups.
 */
package co.tallato.menu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;

import co.tallato.CustomerMobileApp;
import co.tallato.R;
import co.tallato.analytics.AnalyticsPlatformAdapter;
import co.tallato.base.BaseMvpFragment;
import co.tallato.sdk.model.common.Action;
import co.tallato.sdk.model.menu.MenuGroup;
import co.tallato.sdk.model.menu.MenuItem;
import co.tallato.widgets.LinearRecyclerView;
import co.tallato.widgets.dynamicmenu.MenuClickManager;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import javax.inject.Inject;

public class MenuFragment extends BaseMvpFragment<Menu.View, Menu.Presenter>
    implements Menu.View, MenuClickManager {

  @BindView(R.id.moreInfoMenuGroupRecyclerView)
  LinearRecyclerView menuGroupList;
  /**
   * Null until initMenuList runs. setMenuGroups depends on it being set.
   */
  private MenuAdapter menuAdapter;

  @BindView(R.id.more_info_scroll_view)
  NestedScrollView scrollView;

  @Inject
  AnalyticsPlatformAdapter analyticsPlatformAdapter;

  @NonNull @Override public Menu.Presenter createPresenter() {
    return new Menu.Presenter();
  }

  @Override protected int getLayoutRes() {
    return R.layout.fragment_more_info;
  }

  @Override protected void onInject() {
    CustomerMobileApp.Companion.getComponent().inject(this);
  }

  @Override public boolean shouldUseTaskStack() {
    return false;
  }

  /**
   * The adapter must exist before any groups arrive. onViewCreated runs before onResume, where
   * loading starts, so it is in place.
   */
  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initMenuList();
    analyticsPlatformAdapter.moreInfoScreenDisplayed();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Loading repeats on each resume. An action with a non-null group list wins even if that list
    // is empty: an empty list is delivered instead of the configured groups.
    Action action = getActivity().getIntent().getParcelableExtra("EXTRA_KEY_ACTION");
    if (action != null && action.getMenuGroups() != null) {
      presenter.loadMenuGroups(action.getMenuGroups());
    } else {
      presenter.loadMenuGroups();
    }
    // The title is set only when the extra is present and the activity has a support action bar.
    // The cast assumes an AppCompatActivity host.
    String title = getActivity().getIntent().getStringExtra("android.intent.extra.TITLE");
    if (title != null && ((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
      ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
      ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
    }
  }

  private void initMenuList() {
    menuAdapter = new MenuAdapter(getActivity(), this);
    menuGroupList.setAdapter(menuAdapter);
  }

  @Override protected void setDataThemeColors() {

  }

  /**
   * Among the three theme hooks, only this one applies a colour: the collection-theme background
   * on the scroll view.
   */
  @Override protected void setAccentThemeColors() {
    scrollView.setBackgroundColor(confHelper.getCollectionThemeBackgroundColor());
  }

  @Override protected void setBackgroundThemeColors() {

  }

  @Override public void setMenuGroups(@NonNull List<MenuGroup> menuGroups) {
    menuAdapter.setMenuGroups(menuGroups);
  }

  @Override public void onLogInInitiated() {

  }

  @Override public void onLogOutInitiated() {
  }

  @Nullable @Override public Activity getAttachedActivity() {
    return getActivity();
  }

  /**
   * Shows the connection error dialog and returns true on every call.
   */
  @Override public boolean onWebViewItemRequiresConnection() {
    showConnectionErrorDialog();
    return true;
  }

  private void showConnectionErrorDialog() {
    new MaterialDialog.Builder(getActivity())
        .title(R.string.change_password_popup_conErrorTitle)
        .content(R.string.change_password_Popup_con_error_body)
        .positiveText(R.string.popup_dismiss)
        .show();
  }

  @Override protected void onOffline() {

  }

  @Override protected void onOnline() {

  }

  /**
   * Returns true, after showing the error dialog, only when offline and the action's screen equals
   * "native_app_support" ignoring case. Every other click returns false.
   */
  @Override
  public boolean onMenuItemClicked(MenuItem menuItem) {
    if (!isOnline() && menuItem.getAction().getScreen() != null
        && menuItem.getAction().getScreen().equalsIgnoreCase("native_app_support")) {
      showConnectionErrorDialog();
      return true;
    }
    return false;
  }
}
