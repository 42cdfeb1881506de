package co.tallato.authentication;

import android.text.TextUtils;

import co.tallato.domain.error.TallatoException;
import co.tallato.helpers.ConfHelper;
import co.tallato.helpers.RxUtils;
import co.tallato.mvp.MvpBasePresenter;
import co.tallato.sdk.TallatoSDK;

import retrofit2.HttpException;
import rx.subscriptions.CompositeSubscription;

/**
 * Base presenter of the screens built from Formly forms. Its requests are held in subs until the
 * view detaches, and their errors reach the view through handleError.
 */
public abstract class BaseFormlyPresenter<V extends BaseFormlyView> extends MvpBasePresenter<V> {

  protected final ConfHelper confHelper;
  protected final RxUtils rxUtils;
  protected final CompositeSubscription subs = new CompositeSubscription();

  protected BaseFormlyPresenter(ConfHelper confHelper, RxUtils rxUtils) {
    this.confHelper = confHelper;
    this.rxUtils = rxUtils;
  }

  /**
   * 10000 (the SDK's special exception): forced app update, 401: session expired, a server error
   * with a message: that message; anything else: the default dialog.
   */
  protected void handleError(Throwable throwable) {
    if (!isViewAttached()) return;
    V view = getView();
    view.hideLoading();
    if (throwable instanceof TallatoSDK.SpecialException) {
      view.showAppUpdateDialog();
    } else if (throwable instanceof HttpException && ((HttpException) throwable).code() == 401) {
      view.closeSession();
    } else if (throwable instanceof TallatoException && ((TallatoException) throwable).getStatusCode() != null
        && !TextUtils.isEmpty(throwable.getMessage())) {
      view.showErrorMessage(((TallatoException) throwable).getStatusCode(), throwable.getMessage());
    } else {
      view.showDefaultErrorDialog();
    }
  }

  @Override
  public void detachView(boolean retainInstance) {
    super.detachView(retainInstance);
    subs.clear();
  }
}
