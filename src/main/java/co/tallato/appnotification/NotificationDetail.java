package co.tallato.appnotification;

import co.tallato.mvp.MvpBasePresenter;
import co.tallato.mvp.MvpView;

/**
 * Contract of the notification detail screen; the fragment shows its argument itself.
 */
public interface NotificationDetail {
    interface View extends MvpView {
    }

    class Presenter extends MvpBasePresenter<View> {
    }
}
