/*
 * Adds to BaseFragment a presenter, a connectivity watch and the dialogs for BaseMvpView's error
 * cases. onCreate injects dependencies and then builds the presenter, onViewCreated attaches the
 * fragment to it as its view, and onDestroyView detaches it, so the presenter holds the fragment
 * only while a view exists. From onStart until onDestroy a network subscription updates the online
 * flag and calls the onOnline or onOffline hook. Every dialog first checks for a context and
 * colours its positive button with the configured accent.
 */
package co.tallato.base;

import android.content.Intent;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.tallato.R;
import co.tallato.helpers.ConfHelper;
import co.tallato.helpers.RxUtils;
import co.tallato.mvp.MvpPresenter;
import co.tallato.mvp.MvpView;
import co.tallato.sdk.TallatoSDK;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.pwittchen.reactivenetwork.library.ReactiveNetwork;

import javax.inject.Inject;

import rx.Subscription;

/**
 * A BaseFragment with a presenter attached while its view exists, connectivity callbacks and the
 * shared error dialogs of BaseMvpView.
 */
public abstract class BaseMvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends BaseFragment
        implements BaseMvpView {

    @Inject
    RxUtils rxUtils;
    @Inject
    protected ConfHelper confHelper;

    /**
     * Created in onCreate, so one presenter serves the fragment instance across view recreations.
     */
    protected P presenter;
    private Subscription subscription;
    /**
     * Starts false and changes only when the connectivity callback reports a connected or
     * disconnected-like state; isOnline reads it.
     */
    private boolean online = false;

    @NonNull
    public abstract P createPresenter();

    protected abstract void onInject();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first so that createPresenter can use the injected fields.
        onInject();
        presenter = createPresenter();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Unchecked cast: the subclass must itself implement V, since the presenter receives this
        // fragment as its view.
        presenter.attachView((V) this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Ends any earlier subscription first, so repeated onStart calls don't stack watchers.
        unSubscribe();
        // Watches connectivity from the application context on the schedulers that rxUtils
        // applies; consecutive equal values are dropped, so a repeated report doesn't call the
        // hooks twice.
        subscription = ReactiveNetwork.observeNetworkConnectivity(requireContext().getApplicationContext())
                .compose(rxUtils.applySchedulers())
                .distinctUntilChanged()
                .subscribe(connectivity -> {
                    NetworkInfo.State state = connectivity.getState();
                    // CONNECTED sets the flag and calls onOnline; DISCONNECTED, UNKNOWN and
                    // SUSPENDED clear it and call onOffline; CONNECTING and DISCONNECTING change
                    // nothing, so the last state stays.
                    if (state == NetworkInfo.State.CONNECTED) {
                        online = true;
                        onOnline();
                    } else if (state == NetworkInfo.State.DISCONNECTED || state == NetworkInfo.State.UNKNOWN
                            || state == NetworkInfo.State.SUSPENDED) {
                        online = false;
                        onOffline();
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Detaches before the superclass releases the bound views, passing the retain-instance
        // flag along.
        presenter.detachView(getRetainInstance());
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The watch ends here rather than in onStop, so it spans the whole fragment instance after
        // its first start.
        unSubscribe();
    }

    private void unSubscribe() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    public boolean isOnline() {
        return online;
    }

    protected void onOnline() {
    }

    protected void onOffline() {
    }

    public void closeSession() {
        // Logs out, then leaves the screen through the activity's back handling.
        TallatoSDK.logout(getContext());
        if (getActivity() != null) getActivity().onBackPressed();
    }

    /**
     * Not cancelable, so only OK closes it; with finishActivity true the OK button also finishes
     * the host activity.
     */
    private void showDialog(String title, String content, boolean finishActivity) {
        if (getContext() == null) return;
        new MaterialDialog.Builder(getContext())
                .title(title)
                .content(content)
                .cancelable(false)
                .positiveText(R.string.ok)
                .positiveColor(confHelper.getDataThemeAccentColor())
                .onPositive((dialog, which) -> {
                    dialog.dismiss();
                    if (finishActivity && getActivity() != null) getActivity().finish();
                })
                .show();
    }

    @Override
    public void connectionErrorDialog() {
        if (getContext() == null) return;
        showDialog(getString(R.string.change_password_popup_conErrorTitle),
                getString(R.string.change_password_Popup_con_error_body), false);
    }

    @Override
    public void handleUnAuthorisedUser() {
        closeSession();
    }

    @Override
    public void showDefaultErrorDialog(@NonNull String error) {
        if (getContext() == null) return;
        showDialog(getString(R.string.popup_error), error, false);
    }

    @Override
    public void showDeviceLostOrStolenErrorDialog() {
        if (getContext() == null) return;
        // The session ends before the dialog appears, whatever the user does next.
        TallatoSDK.logout(getContext());
        showDialog(getString(R.string.device_lost_stolen_title), getString(R.string.device_lost_stolen_body), false);
    }

    @Override
    public void showDeviceTimeErrorDialog() {
        if (getContext() == null) return;
        showDialog(getString(R.string.popup_error), getString(R.string.device_clock_off_message), false);
    }

    @Override
    public void showSessionExpiredError(@NonNull String message) {
        if (getContext() == null) return;
        // The only error dialog here that finishes the activity once dismissed.
        showDialog(getString(R.string.popup_error), message, true);
    }

    @Override
    public void showAppUpdateDialog() {
        if (getContext() == null) return;
        // Logs out first. The dialog can't be cancelled, so the user either opens the app's store
        // listing through a market URI built from the package name or exits, which finishes the
        // activity.
        TallatoSDK.logout(getContext());
        new MaterialDialog.Builder(getContext())
                .title(R.string.popup_update_required_title)
                .content(R.string.popup_update_required_message)
                .cancelable(false)
                .positiveText(R.string.update)
                .negativeText(R.string.exit)
                .positiveColor(confHelper.getDataThemeAccentColor())
                .onPositive((dialog, which) -> startActivity(new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("market://details?id=" + requireContext().getPackageName()))))
                .onNegative((dialog, which) -> requireActivity().finish())
                .show();
    }
}
