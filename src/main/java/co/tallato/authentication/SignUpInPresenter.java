/*
 * Presenter base for sign-up and sign-in screens. It gathers credentials from form fields and
 * social sign-in responses into one sorted map, turns failures into a single view action, records
 * the last access time off the calling thread and fetches the unread notification count. All view
 * calls are guarded by isViewAttached, and background work goes through rxUtils schedulers with
 * subscriptions added to subs.
 */
package co.tallato.authentication;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import co.tallato.domain.interactor.notification.GetUnreadNotificationsCount;
import co.tallato.domain.model.authentication.Formly;
import co.tallato.domain.model.common.BMError;
import co.tallato.helpers.ConfHelper;
import co.tallato.helpers.RxUtils;
import co.tallato.sdk.UserAccountDatabaseManager;

import com.facebook.login.LoginManager;

import java.util.GregorianCalendar;
import java.util.Map;
import java.util.TreeMap;

import rx.Observable;
import rx.Subscriber;

import timber.log.Timber;

public abstract class SignUpInPresenter<V extends SignUpInView> extends BaseFormlyPresenter<V> {

  /**
   * May be null, in which case loadNotifications skips the fetch entirely.
   */
  private GetUnreadNotificationsCount getUnreadNotificationsCount;

  /**
   * Sorted by key and shared by both update paths, so a later write for the same key replaces the
   * earlier value.
   */
  protected final Map<String, String> loginParams;

  protected SignUpInPresenter(ConfHelper confHelper, RxUtils rxUtils,
                              GetUnreadNotificationsCount getUnreadNotificationsCount) {
    super(confHelper, rxUtils);
    this.getUnreadNotificationsCount = getUnreadNotificationsCount;
    loginParams = new TreeMap<>();
  }

  /**
   * This method is responsible for updating the login model.
   */
  public void updateLoginModel(@NonNull Pair<Formly, String> field) {
    switch (field.first.getKey()) {
      case "username":
        loginParams.put(field.first.getKey(), field.second);
        break;
      case "email":
        loginParams.put(field.first.getKey(), field.second);
        break;
      case "password":
        loginParams.put(field.first.getKey(), field.second);
        break;
      default:
        break;
    }
  }

  /**
   * Clear all fields
   */
  public void clearLoginParams() {
    loginParams.clear();
  }

  /**
   * This method should be called after a user signs in through a social service
   * @param socialResponse the response data from the social service
   */
  public void updateLoginModelFromSocialSignin(@NonNull Map<String, String> socialResponse) {
    // Every entry is copied over, but keys missing from the response keep their old values because
    // the map is not cleared first.
    for (Map.Entry<String, String> data: socialResponse.entrySet())
      loginParams.put(data.getKey(), data.getValue());
  }

  @Override
  protected void handleError(Throwable throwable) {
    super.handleError(throwable);
    LoginManager.getInstance().logOut();
    if (isViewAttached()) getView().userSignedIn(null);
  }

  /**
   * Does not call the base handler; exactly one view action is chosen, for example code 422 with
   * message x calls showErrorMessage(422, x), while a null code always falls through to the
   * default dialog.
   */
  protected void handleError(BMError bmError) {
    LoginManager.getInstance().logOut();
    if (isViewAttached()) {
      getView().userSignedIn(null);
      // 10000: forced app update, 401: session expired
      if (bmError.getCode() != null && bmError.getCode() == 10000)
        getView().showAppUpdateDialog();
      else if (bmError.getCode() != null && bmError.getCode() == 401)
        getView().closeSession();
      else if (bmError.getCode() != null && !TextUtils.isEmpty(bmError.getMessage()))
        getView().showErrorMessage(bmError.getCode(), bmError.getMessage());
      else
        getView().showDefaultErrorDialog();
    }
  }

  public void logAccessTime(FragmentActivity activity) {
    // The database write runs inside fromCallable, so applySchedulers decides its thread, and the
    // subscription is kept in subs.
    subs.add(Observable.fromCallable(() -> {
      UserAccountDatabaseManager.getInstance(activity.getApplicationContext())
              .insertOrUpdateLastAccessTime(new GregorianCalendar());
      return null;
    }).compose(rxUtils.applySchedulers()).subscribe());
  }

  public void loadNotifications() {
    // Errors are only logged and never reach the view; each count emitted is forwarded only while
    // a view is attached.
    if (!confHelper.isNotificationEnabled()) return;
    if (getUnreadNotificationsCount != null) {
      getUnreadNotificationsCount.execute(new Subscriber<Integer>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable th) {
          Timber.e("Get Unread Notifications: " + th.getMessage());
        }

        @Override
        public void onNext(Integer unreadCount) {
          if (isViewAttached())
            getView().setUnreadNotificationsCount(unreadCount);
        }
      });
    }
  }
}
