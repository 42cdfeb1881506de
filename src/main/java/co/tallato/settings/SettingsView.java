/*
 * Callbacks the settings presenter drives: user details and a sign-in analytics event on success,
 * one of three error displays on failure, plus the activity context.
 */
package co.tallato.settings;

import android.content.Context;

import co.tallato.mvp.MvpView;
import co.tallato.sdk.model.common.User;

/**
 * Settings View mvp
 */
interface SettingsView extends MvpView {

    void registerSignInAnalyticsEvent(String uuid);
    void showUserInfo(User user);
    void showDeviceLostOrStolenError();
    void showSessionExpiredError(String message);
    void showDefaultError(String message);

    Context getActivityContext();
}
