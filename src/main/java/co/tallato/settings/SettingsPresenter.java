/*
 * Fetches the user through the injected BMNetwork and reports the outcome to the attached
 * SettingsView. loadUser passes an anonymous callback: a User response is shown and its uuid is
 * sent to the sign-in analytics event, while an error is routed by its code to the
 * session-expired, lost-or-stolen or default error display. Each view call is guarded by
 * isViewAttached, so a result that arrives after the view detaches is dropped; unsubscribe cancels
 * the pending call through bmNetwork.
 */
package co.tallato.settings;

import co.tallato.CustomerMobileApp;
import co.tallato.mvp.MvpBasePresenter;
import co.tallato.sdk.model.common.BMError;
import co.tallato.sdk.model.common.User;
import co.tallato.sdk.network_impl.BMNetwork;
import co.tallato.sdk.network_impl.BaseNetworkRequestCallback;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Settings Mvp Presenter.
 */
public class SettingsPresenter extends MvpBasePresenter<SettingsView> {

    @Inject
    BMNetwork bmNetwork;

    /**
     * bmNetwork stays null until this inject call returns, so loadUser and unsubscribe depend on
     * construction having finished.
     */
    SettingsPresenter() {
        CustomerMobileApp.Companion.getComponent().inject(SettingsPresenter.this);
    }

    /**
     * Load the user from the network
     */
    void loadUser() {
        bmNetwork.getUser(new BaseNetworkRequestCallback() {
            @Override
            public void onNetworkRequestSuccessWithResponse(Object response) {
                User user = (User) response;
                if (isViewAttached()) {
                    getView().showUserInfo(user);
                    getView().registerSignInAnalyticsEvent(user.getUuid());
                }
            }

            @Override
            public void onNetworkRequestSuccessWithError(BMError error) {
                switch (error.getCode()) {
                    // Session expired
                    case 50020:
                        if (isViewAttached()) {
                            getView().showSessionExpiredError(error.getMessage());
                        }
                        break;
                    // Device reported lost or stolen
                    case 50011:
                        if (isViewAttached()) {
                            getView().showDeviceLostOrStolenError();
                        }
                        break;
                    default:
                        if (isViewAttached()) {
                            getView().showDefaultError(error.getMessage());
                        }
                        break;
                }
            }

            // List responses, device-time errors and unexpected errors are ignored, so in those
            // cases the view gets no callback at all.
            @Override
            public void onNetworkRequestSuccessfullyCompleted() {
            }

            @Override
            public <T> void onNetworkRequestSuccessWithResponse(ArrayList<T> response) {
            }

            @Override
            public void onNetworkRequestSuccessWithDeviceTimeError() {
            }

            @Override
            public void onNetworkRequestSuccessWithUnexpectedError() {
            }
        });
    }

    /**
     * Cancel the network call
     */
    public void unsubscribe() {
        bmNetwork.unSubscribe();
    }
}
