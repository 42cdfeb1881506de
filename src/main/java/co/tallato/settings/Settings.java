package co.tallato.settings;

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

/**
 * Contract between the settings screen and its presenter: the view shows the settings groups of
 * the current sign-in state.
 */
public interface Settings {
    interface View extends MvpView {
        void setMenuGroups(@NonNull List<MenuGroup> menuGroups);
    }

    class Presenter extends MvpBasePresenter<View> {

        @Inject
        ConfHelper confHelper;

        @Inject
        RxUtils rxUtils;

        public Presenter() {
            CustomerMobileApp.Companion.getComponent().inject(this);
        }

        /**
         * The signed-in groups while signed in, the signed-out ones otherwise.
         */
        void loadMenuGroups() {
            if (!isViewAttached()) {
                return;
            }
            Observable.fromCallable(() -> confHelper.getSupportedSettingsList())
                    .map(settingsList -> TallatoSDK.isLoggedIn()
                            ? settingsList.getSignedInMenuGroups()
                            : settingsList.getSignedOutMenuGroups())
                    .compose(rxUtils.applySchedulers())
                    .toSingle()
                    .subscribe(new SingleSubscriber<List<MenuGroup>>() {
                        @Override public void onSuccess(List<MenuGroup> value) {
                            if (isViewAttached()) {
                                getView().setMenuGroups(value);
                            }
                        }

                        @Override public void onError(Throwable error) {
                            Timber.e(error.getMessage());
                        }
                    });
        }
    }
}
