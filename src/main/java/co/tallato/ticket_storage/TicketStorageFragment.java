/*
 * Shows the user's passes in two lists, one for the cloud and one for the device, and lets the
 * user move a pass between them and pick the default storage location. The presenter loads passes
 * and calls back through the TicketStorageView methods here to fill the two adapters, show
 * progress or errors, or replace the lists with an error panel. Loading starts from the base class
 * online hook, from the presenter, and from a connectivity broadcast receiver that lives from
 * onCreate to onDestroy. All popups share the single dialog field, and each method here that
 * builds one first dismisses the previous one.
 */
package co.tallato.ticket_storage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import co.tallato.CustomerMobileApp;
import co.tallato.R;
import co.tallato.analytics.AnalyticsPlatformAdapter;
import co.tallato.base.BaseMvpFragment;
import co.tallato.sdk.Pass;
import co.tallato.ticket_storage.adapter.CloudPassesAdapter;
import co.tallato.ticket_storage.adapter.DevicePassesAdapter;
import co.tallato.widgets.LinearDividerRecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Passed as the listener to both adapters in onCreate, so clicks from either list come back to
 * this fragment.
 */
public class TicketStorageFragment extends BaseMvpFragment<TicketStorageView, TicketStoragePresenter>
        implements TicketStorageView, DevicePassesAdapter.DevicePassIconClickListener {

    /**
     * setBackgroundThemeColors tints every member the same way, so the order of ids here does not
     * affect the result.
     */
    @BindViews({R.id.iv_cloud, R.id.iv_device})
    List<ImageView> imageViews;

    @BindViews({R.id.tv_cloud, R.id.tv_device, R.id.tv_save_to_cloud, R.id.tv_save_to_device})
    List<TextView> textViews;

    /**
     * Hidden only by showDeviceLostOrStolenError; fetchPasses never makes it visible again.
     */
    @BindView(co.tallato.riptawave.R.id.linearLayout)
    LinearLayout linearLayout;

    @BindView(R.id.rl_cloud_header)
    RelativeLayout rlCloudHeader;

    @BindView(R.id.rv_cloud_passes)
    LinearDividerRecyclerView cloudPassListView;

    @BindView(R.id.rl_device_header)
    RelativeLayout rlDeviceHeader;

    @BindView(R.id.rv_device_passes)
    LinearDividerRecyclerView devicePassListView;

    @BindView(R.id.btn_edit_storage_location)
    Button buttonEditStorageLocation;

    /**
     * Error panels shown in place of the headers and button; nothing in this class hides them
     * again once shown.
     */
    @BindView(R.id.ll_device_time_error_view)
    LinearLayout linearLayoutDeviceTimeError;

    @BindView(R.id.ll_device_lost_or_stolen_view)
    LinearLayout linearLayoutDeviceLostOrStolen;

    /**
     * Only the most recently opened popup is tracked; dismissing does not set this back to null,
     * so it may point at a closed dialog.
     */
    private MaterialDialog dialog;
    /**
     * Created once in onCreate and attached to the lists on every onViewCreated, so they outlive a
     * recreated view and keep their contents.
     */
    private CloudPassesAdapter cloudPassesAdapter;
    private DevicePassesAdapter devicePassesAdapter;
    private NetworkChangeReceiver networkChangeReceiver;

    /**
     * Holds the default storage location under "default_ticket_storage_location", read and written
     * by onEditStorageLocationClick.
     */
    @Inject
    SharedPreferences sharedPreferences;

    @Inject
    AnalyticsPlatformAdapter analyticsPlatformAdapter;

    public static Fragment newInstance() {
        return new TicketStorageFragment();
    }

    @NonNull
    @Override
    public TicketStoragePresenter createPresenter() {
        return new TicketStoragePresenter();
    }

    @Override
    protected void onInject() {
        // Fills the @Inject fields below and the base class fields through the app component.
        CustomerMobileApp.Companion
                .getComponent()
                .inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before any view exists; both take this fragment as their listener.
        cloudPassesAdapter = new CloudPassesAdapter(getActivity(), this);
        devicePassesAdapter = new DevicePassesAdapter(getActivity(), this);

        // Registered on the activity here and released in onDestroy, so broadcasts can arrive
        // while no view exists; the receiver checks getView for that reason.
        registerNetworkChangesReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterNetworkChangesReceiver();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cloudPassListView.setAdapter(cloudPassesAdapter);
        devicePassListView.setAdapter(devicePassesAdapter);

        analyticsPlatformAdapter.ticketStorageScreenDisplayed();
    }

    @Override
    protected void onOnline() {
        // Connectivity is back, so the lists are reloaded from the presenter.
        fetchPasses();
    }

    @Override
    protected void onOffline() {
        dismissDialog();
        // Only the cloud list is emptied; device passes stay on screen while offline.
        cloudPassesAdapter.clear();
        showOfflineDialog();
    }

    private void showOfflineDialog() {
        dismissDialog();
        dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.change_password_popup_conErrorTitle)
                .content(R.string.change_password_Popup_con_error_body)
                .positiveText(R.string.ok)
                .show();
    }

    @Override
    protected void setAccentThemeColors() { }

    @Override
    protected void setDataThemeColors() { }

    @Override
    protected void setBackgroundThemeColors() {
        // Colours come from confHelper, which the base class holds and the members injector sets.
        buttonEditStorageLocation.setTextColor(confHelper.getCollectionThemeSecondaryTextColor());
        buttonEditStorageLocation.setBackgroundColor(confHelper.getCollectionThemeAccentColor());

        cloudPassListView.setBackgroundColor(confHelper.getCollectionThemeBackgroundColor());
        devicePassListView.setBackgroundColor(confHelper.getCollectionThemeBackgroundColor());

        rlCloudHeader.setBackgroundColor(confHelper.getCollectionThemeAccentColor());
        rlDeviceHeader.setBackgroundColor(confHelper.getCollectionThemeAccentColor());

        for (int i = 0; i < textViews.size(); i++) {
            textViews.get(i).setTextColor(confHelper.getCollectionThemeSecondaryTextColor());
        }

        for (int i = 0; i < imageViews.size(); i++) {
            imageViews.get(i).setImageTintList(
                    ColorStateList.valueOf(confHelper.getCollectionThemeSecondaryTextColor()));
        }
    }

    /**
     * Replaces the list rather than appending: an empty list leaves the device section empty.
     */
    @Override
    public void setDevicePasses(@NonNull List<Pass> passes) {
        devicePassesAdapter.clear();
        devicePassesAdapter.addPasses(passes);
    }

    @Override
    public void setCloudPasses(@NonNull List<Pass> passes) {
        cloudPassesAdapter.clear();
        cloudPassesAdapter.addPasses(passes);
    }

    @Override
    public void showLoadingPasses() {
        dismissDialog();
        // Indeterminate spinner that the user cannot cancel; it stays until hideLoadingPasses or
        // another popup dismisses it.
        dialog = new MaterialDialog.Builder(getActivity())
                .content(R.string.ticket_storage_popup_loading_passes)
                .progress(true, 0)
                .cancelable(false)
                .show();
    }

    @Override
    public void fetchPasses() {
        // Makes the headers and edit button visible again after showDeviceTimeError or
        // showDeviceLostOrStolenError hid them, then asks the presenter to load both lists.
        rlCloudHeader.setVisibility(View.VISIBLE);
        rlDeviceHeader.setVisibility(View.VISIBLE);
        buttonEditStorageLocation.setVisibility(View.VISIBLE);
        presenter.getPasses(getActivity());
    }

    @Override
    public void hideLoadingPasses() {
        dismissDialog();
    }

    @Override
    public void showTransferPassDialog() {
        dismissDialog();
        // With no activity the builder has no context, so nothing is shown, though the previous
        // dialog is still dismissed.
        if (getActivity() != null) {
            dialog = new MaterialDialog.Builder(getActivity())
                    .content(R.string.ticket_storage_popup_transferring_passes)
                    .progress(true, 0)
                    .cancelable(false)
                    .show();
        }
    }

    @Override
    public void hideTransferPassDialog() {
        dismissDialog();
    }

    @Override
    public void showDefaultError(@NonNull String string) {
        // The offline check comes first, so any message is replaced by the connection error while
        // offline. Example: "Timeout" offline shows the connection error; "Timeout" online shows
        // "Timeout"; "" online shows nothing and leaves the current dialog open.
        if (!isOnline()) {
            dismissDialog();
            connectionErrorDialog();
            return;
        }
        if (string.length() > 0) {
            dismissDialog();
            dialog = new MaterialDialog.Builder(getActivity())
                    .title(R.string.v3_popup_error)
                    .content(string)
                    .positiveText(R.string.v3_popup_ok)
                    .show();
        }
    }

    @Override
    public void showDeviceLostOrStolenError() {
        dismissDialog();
        // Unlike showDeviceTimeError, this also hides linearLayout and the time error panel, so
        // only the lost-or-stolen panel remains.
        linearLayout.setVisibility(View.GONE);
        rlCloudHeader.setVisibility(View.GONE);
        rlDeviceHeader.setVisibility(View.GONE);
        buttonEditStorageLocation.setVisibility(View.GONE);
        linearLayoutDeviceTimeError.setVisibility(View.GONE);
        linearLayoutDeviceLostOrStolen.setVisibility(View.VISIBLE);
    }

    @Override
    public Context getActivityContext() {
        return getActivity();
    }

    @Override
    public void showDeviceTimeError() {
        dismissDialog();
        // Leaves linearLayout and the lost-or-stolen panel as they are.
        rlCloudHeader.setVisibility(View.GONE);
        rlDeviceHeader.setVisibility(View.GONE);
        buttonEditStorageLocation.setVisibility(View.GONE);
        linearLayoutDeviceTimeError.setVisibility(View.VISIBLE);
    }

    @Override
    public void reset() {
        cloudPassesAdapter.clear();
        devicePassesAdapter.clear();
    }

    @Override
    public void showWhyLocked(@NonNull String message) {
        dismissDialog();
        dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.ticket_storage_Popup_why_the_lock_dialog_title)
                .content(message)
                .positiveText(R.string.v3_popup_ok)
                .show();
    }

    @Override
    public void transferPass(Pass pass, int origin) {
        // An origin of 1 is logged as "cloud" and any other value as "device".
        Timber.d("Initiating transfer for %s to %s", pass.getLabelName(), origin == 1 ? "cloud" : "device");
        // Offline requests never reach the presenter; the user gets the offline popup instead.
        if (isOnline()) {
            presenter.transferPass(getActivity(), pass, origin);
        } else {
            showOfflineDialog();
        }
    }

    private void dismissDialog() {
        // Guards the first call, before any popup has been created.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @OnClick(R.id.btn_edit_storage_location)
    public void onEditStorageLocationClick() {
        // Storage location: 0 = device, 1 = cloud
        int currentStorageLocation = sharedPreferences.getInt("default_ticket_storage_location", 0);

        // Preselects the radio button matching the stored value and saves a new value only on
        // confirm.
        dismissDialog();
        dialog = new MaterialDialog.Builder(getContext())
                .title(R.string.ticket_storage_popup_location_title)
                .customView(R.layout.storage_location_dialog, true)
                .positiveColor(confHelper.getDataThemeAccentColor())
                .positiveText(R.string.ticket_storage_popup_confirm)
                .negativeText(R.string.popup_cancel)
                .cancelable(false)
                .onPositive((dialog, which) -> {
                    // The lambda parameter shadows the field, so this.dialog names the field; it
                    // holds this dialog because show() has returned and been assigned before any
                    // button can be tapped.
                    View view = this.dialog.getCustomView();
                    if (view != null) {
                        RadioGroup radioGroup = view.findViewById(R.id.storage_location);

                        // Any checked id other than radio_cloud, including no selection at all,
                        // maps to 0.
                        int selectedStorageLocation = 0;
                        switch (radioGroup.getCheckedRadioButtonId()) {
                            case R.id.radio_cloud:
                                selectedStorageLocation = 1;
                                break;
                            default:
                                break;
                        }

                        // Writes and reports only real changes. Example: stored 0, cloud picked,
                        // so 1 is saved and "cloud" is sent; stored 1 and cloud confirmed again,
                        // nothing happens.
                        if (selectedStorageLocation != currentStorageLocation) {
                            sharedPreferences
                                    .edit()
                                    .putInt("default_ticket_storage_location", selectedStorageLocation)
                                    .apply();

                            analyticsPlatformAdapter.defaultTicketStorageChanged(selectedStorageLocation == 1 ? "cloud" : "device");
                        }
                    }
                })
                .show();

        // The custom view is read after show() to set the initial selection.
        View dialogView = dialog.getCustomView();
        if (dialogView != null) {
            RadioButton radioButtonDevice = dialogView.findViewById(R.id.radio_device);
            RadioButton radioButtonCloud = dialogView.findViewById(R.id.radio_cloud);

            // A stored value other than 0 or 1 leaves both buttons unchecked, and confirming then
            // saves 0.
            switch (currentStorageLocation) {
                case 0:
                    radioButtonDevice.setChecked(true);
                    break;
                case 1:
                    radioButtonCloud.setChecked(true);
                    break;
            }
        }

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_ticket_storage;
    }

    private void registerNetworkChangesReceiver() {
        networkChangeReceiver = new NetworkChangeReceiver();
        // Needs the fragment to be attached in onCreate, since getActivity supplies the context
        // the receiver is registered on.
        getActivity().registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void unregisterNetworkChangesReceiver() {
        // Must be paired with the registration in onCreate; the same activity unregisters the same
        // receiver instance.
        getActivity().unregisterReceiver(networkChangeReceiver);
    }

    @Override
    public void showSessionExpiredError(String message) {
        dismissDialog();
        // Cannot be cancelled; the only way out is OK, which closes the popup and finishes the
        // hosting activity.
        dialog = new MaterialDialog.Builder(getContext())
                .title(R.string.popup_error)
                .content(message)
                .cancelable(false)
                .positiveText(R.string.ok)
                .positiveColor(confHelper.getDataThemeAccentColor())
                .onPositive((dialog1, which) -> {
                    dialog1.dismiss();
                    getActivity().finish();
                })
                .show();
    }

    @Override
    public void closeSession() {
        // Leaves the screen through the activity's back handling instead of finishing it outright.
        getActivity().onBackPressed();
    }

    @Override
    public void showAppUpdateDialog() {
        // Closes the tracked popup first so the update dialog from the base class is not stacked
        // on top of it.
        dismissDialog();
        super.showAppUpdateDialog();
    }

    /**
     * Reloads passes on each connectivity broadcast that finds the device online.
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Timber.d("%s %s", intent.toString(), String.valueOf(isOnline()));
            // getView is null before onViewCreated and after the view is destroyed, and
            // fetchPasses touches views, so those broadcasts are ignored.
            if (isOnline() && getView() != null) {
                fetchPasses();
            }
        }
    }
}
