/*
 * Defines the contract between the menu screen and its presenter. The presenter takes a list of
 * menu groups from one of two sources: the configuration, or a list passed in by the caller. It
 * sends the work through the scheduler transformer from RxUtils and hands the result to the
 * attached view's setMenuGroups. Both load paths check that a view is attached before starting,
 * and check again on delivery. Errors are only logged.
 */
package co.tallato.menu;

import androidx.annotation.NonNull;

import co.tallato.CustomerMobileApp;
import co.tallato.helpers.ConfHelper;
import co.tallato.helpers.RxUtils;
import co.tallato.mvp.MvpBasePresenter;
import co.tallato.mvp.MvpView;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.model.menu.MenuGroup;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.SingleSubscriber;

import timber.log.Timber;

public interface Menu {
  interface View extends MvpView {
    void setMenuGroups(@NonNull List<MenuGroup> menuGroups);
  }

  /**
   * Both injected fields are filled in the constructor, so they are set before either load method
   * runs.
   */
  class Presenter extends MvpBasePresenter<View> {

    @Inject
    ConfHelper confHelper;

    @Inject
    RxUtils rxUtils;

    public Presenter() {
      CustomerMobileApp.Companion.getComponent().inject(this);
    }

    void loadMenuGroups() {
      if (!isViewAttached()) {
        return;
      }
      // The configuration is read inside fromCallable, so the read happens on subscription and
      // under whatever schedulers applySchedulers sets.
      Observable.fromCallable(() -> confHelper.getSupportedMoreInfoList())
          .map(moreInfoList -> {
            // Choice order: signed-in groups when logged in and that list is non-empty; else
            // signed-out groups if non-empty; else the general groups. Example: logged in, empty
            // signed-in list, two signed-out groups gives those two signed-out groups.
            if (TallatoSDK.isLoggedIn()
                && moreInfoList.getSignedInMenuGroups() != null
                && !moreInfoList.getSignedInMenuGroups().isEmpty()) {
              return moreInfoList.getSignedInMenuGroups();
            } else if (moreInfoList.getSignedOutMenuGroups() != null
                && !moreInfoList.getSignedOutMenuGroups().isEmpty()) {
              return moreInfoList.getSignedOutMenuGroups();
            } else {
              return moreInfoList.getMenuGroups();
            }
          })
          .compose(rxUtils.applySchedulers())
          .toSingle()
          .subscribe(new SingleSubscriber<List<MenuGroup>>() {
            @Override public void onSuccess(List<MenuGroup> value) {
              // The view may have detached while the load ran, so delivery is skipped in that
              // case.
              if (isViewAttached()) {
                getView().setMenuGroups(value);
              }
            }

            // Only the message is logged and the view is not told, so it keeps whatever it last
            // showed.
            @Override public void onError(Throwable error) {
              Timber.e(error.getMessage());
            }
          });
    }

    /**
     * Delivers the given list unchanged through the same scheduler and attach checks as the
     * configured path.
     */
    void loadMenuGroups(List<MenuGroup> menuGroups) {
      if (!isViewAttached()) {
        return;
      }

      Observable.fromCallable(() -> menuGroups)
          .compose(rxUtils.applySchedulers())
          .toSingle()
          .subscribe(new SingleSubscriber<List<MenuGroup>>() {
            @Override public void onSuccess(List<MenuGroup> menuGroups) {
              if (isViewAttached()) {
                getView().setMenuGroups(menuGroups);
              }
            }

            @Override public void onError(Throwable error) {
              Timber.e(error.getMessage());
            }
          });
    }
  }
}
