/*
 * Shows the customer's passes in two lists, device-held and cloud-held, and moves one pass between
 * them. getPasses cancels pending work, puts the view into a loading state and asks the network
 * layer for available passes. The answer arrives through the callbacks: local passes go straight
 * to the view, and cloud passes are filtered on the schedulers from rxUtils before display.
 * transferPass observes the transfer use case's LiveData and sends its loading, success and
 * failure states to the attached view and also to the held use-tickets fragment when one is set.
 * Error codes from either path pick a dialog, a logout or a generic message.
 */
package co.tallato.ticket_storage;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import co.tallato.CustomerMobileApp;
import co.tallato.analytics.AnalyticsPlatformAdapter;
import co.tallato.domain.interactor.passes.TransferPassUseCase;
import co.tallato.domain.interactor.passes.TransferPassUseCaseValue;
import co.tallato.domain.model.common.BMError;
import co.tallato.domain.model.common.Result;
import co.tallato.helpers.RxUtils;
import co.tallato.mvp.MvpBasePresenter;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.GetActivePasses;
import co.tallato.sdk.GetAvailablePasses;
import co.tallato.sdk.Pass;
import co.tallato.sdk.Passes;
import co.tallato.sdk.network_impl.BMNetwork;
import co.tallato.use_tickets.UseTicketsActiveFragment;
import co.tallato.use_tickets.UseTicketsAvailableFragment;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Loads the customer's available passes and moves passes between device and cloud storage.
 */
public class TicketStoragePresenter extends MvpBasePresenter<TicketStorageView> implements GetAvailablePasses.GetPassesCallback, GetActivePasses.GetPassesCallback {

    @Inject
    RxUtils rxUtils;

    @Inject
    BMNetwork bmNetwork;

    @Inject
    TransferPassUseCase transferPassUseCase;

    @Inject
    AnalyticsPlatformAdapter analyticsPlatformAdapter;


    /**
     * Storage targets for transferPass. Only Device maps to "device", so Cloud and any other int,
     * for example 5, are sent as "cloud".
     */
    public static final int Device = 0;
    public static final int Cloud = 1;

    /**
     * Holds the cloud-pass filtering subscriptions so that cancelRequests can drop them before a
     * new load. Without this, a late result could fill the lists after they were reset.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Optional second receiver of transfer feedback, cleared by deReferenceAvailableFragment. Only
     * UseTicketsAvailableFragment and UseTicketsActiveFragment instances get calls. When set, it
     * also takes the view's place as the LiveData lifecycle owner.
     */
    private Fragment useTicketsFragment;


    /**
     * Injection runs in the constructor, so every injected field is set before any method can be
     * called.
     */
    public TicketStoragePresenter(){
        // Set dagger
        CustomerMobileApp.Companion.getComponent().inject(this);
    }
    /**
     * Same injection as the no-arg constructor, and it also keeps the fragment that transfer
     * results are mirrored to.
     */
    public TicketStoragePresenter( Fragment fragment) {
        // Set dagger
        CustomerMobileApp.Companion.getComponent().inject(this);
        useTicketsFragment = fragment;
    }

    void getPasses(@Nullable Activity activity) {
        // Earlier requests and subscriptions are cancelled first so that their late callbacks
        // cannot mix old data into the lists reset below.
        cancelRequests();
        if (isViewAttached()) {
            getView().reset();
            getView().showLoadingPasses();
        }

        // With a null activity the view is still reset and shows loading, but no request is sent.
        if ( activity != null ) {
            bmNetwork.getAvailablePasses(
                activity,
                this,
                "available",
                "100",
                "1"
            );
        }
    }

    public void transferPass(@Nullable Activity activity, @NonNull Pass pass, int storage ){
        // With a null activity nothing happens: no LiveData is observed and no dialog is shown.
        if (activity != null ) {

            String storageString= storage == Device? "device" : "cloud";

            // The view is used as owner when attached, but a set fragment overrides it, so the
            // fragment wins when both exist.
            LifecycleOwner liveDataOwner = null;
            if (isViewAttached()) {
                liveDataOwner = (LifecycleOwner) getView();
            }
            if(useTicketsFragment != null){
                liveDataOwner = useTicketsFragment;
            }

            final String fStorageString = storageString;

            transferPassUseCase.getLiveData(new TransferPassUseCaseValue(pass.getUuid(), storageString)).observe(liveDataOwner, result -> {
                // The three result checks are separate ifs, so a result that is none of Loading,
                // Success or Failure is ignored. Loading shows the transfer dialog on each
                // receiver that is present.
                if(result instanceof Result.Loading) {
                    if (isViewAttached()) {
                        getView().showTransferPassDialog();
                    }
                    if(useTicketsFragment != null){
                        if(useTicketsFragment instanceof UseTicketsAvailableFragment)
                            ((UseTicketsAvailableFragment) useTicketsFragment).showTransferPassDialog();
                        else if(useTicketsFragment instanceof UseTicketsActiveFragment)
                            ((UseTicketsActiveFragment) useTicketsFragment).showTransferPassDialog();
                    }
                }
                if (result instanceof Result.Success) {
                    // The success payload is a full Passes list, and it rebuilds both lists
                    // instead of moving only the one pass. Analytics then logs "success" with an
                    // empty message.
                    Passes data = ((Passes) ((Result.Success) result).getData());
                    onTransferPassRequestSuccess(data.getPasses());
                    analyticsPlatformAdapter.featureTransferPass(
                        "use_tickets",
                        fStorageString,
                        pass.getProductLabelName(),pass.getProductUuid(),
                        "success",
                        ""
                    );
                }
                if (result instanceof Result.Failure) {
                    // Only the first BMError of a failure is handled. Its message is also sent to
                    // analytics as the failure reason.
                    BMError data = (BMError) ((Result.Failure) result).getBmError().get(0);
                    onTransferPassRequestError(data);
                    analyticsPlatformAdapter.featureTransferPass(
                        "use_tickets",
                        fStorageString,
                        pass.getProductLabelName(),pass.getProductUuid(),
                        "failure",
                        data.getMessage()
                    );
                }
            });

        }
    }

    private void cancelRequests() {
        bmNetwork.cancelGetPasses();
        // clear() unsubscribes the current subscriptions but leaves the composite usable, so later
        // loads can keep adding to it.
        subscriptions.clear();
    }

    /**
     * Device passes reach the view unchanged and do not hide the loading indicator. Only
     * onCloudPasses or the default error branch hides it.
     */
    @Override
    public void onLocalPasses(ArrayList<Pass> passes) {
        if (isViewAttached()) {
            getView().setDevicePasses(passes);
        }
    }

    @Override
    public void onCloudPasses(Passes passes) {
        // Null passes are ignored, which leaves the loading indicator showing. Only non-null
        // passes with an empty lockedToDevice are kept. For example, passes locked to "" and "abc"
        // give a cloud list with just the first.
        if (passes != null) {
            Subscription subscription = Observable.from(passes.getPasses())
                .filter(pass -> pass != null && pass.getLockedToDevice().isEmpty())
                .toList()
                .compose(rxUtils.applySchedulers()).subscribe(
                    cloudPasses -> {
                        if (isViewAttached()) {
                            getView().hideLoadingPasses();
                            getView().setCloudPasses(cloudPasses);
                        }
                    }
                );

            // Tracked so that the next getPasses call unsubscribes it through cancelRequests.
            subscriptions.add(subscription);
        }

    }

    @Override
    public void onError(@Nullable BMErrors errors) {

        // A null errors object is ignored. Otherwise only the first error's code picks the branch.
        if (errors == null) {
            return;
        }

        int errorCode = errors.getErrors().get(0).getCode();

        switch (errorCode) {
            case 401:
                if (isViewAttached()) {
                    getView().closeSession();
                }
                break;

            case 10000:
                if (isViewAttached()) {
                    getView().showAppUpdateDialog();
                }
                break;

            // This branch and 50020 also log out through the SDK with the view's context, but only
            // while a view is attached.
            case 50011:
                if (isViewAttached()) {
                    getView().showDeviceLostOrStolenError();
                    TallatoSDK.logout(getView().getActivityContext());
                }
                break;

            case 50020:
                if (isViewAttached()) {
                    getView().showSessionExpiredError(errors.getErrors().get(0).getMessage());
                    TallatoSDK.logout(getView().getActivityContext());
                }
                break;

            default:
                // extractError gives the first error's message. Only this branch hides the loading
                // indicator before showing the error.
                String errorMessage = extractError(errors);
                if (isViewAttached()) {
                    getView().hideLoadingPasses();
                    getView().showDefaultError(errorMessage);
                }
                break;
        }

    }



    /**
     * Rebuilds both lists from every returned pass: a non-empty lockedToDevice goes to device,
     * anything else to cloud. For example, three passes with one locked give 1 device and 2 cloud.
     * The fragment's dialog is hidden even when no view is attached.
     */
    public void onTransferPassRequestSuccess(List<Pass> allPasses){

        if(isViewAttached()) {
            getView().reset();

            ArrayList<Pass> devicePasses = new ArrayList<Pass>();
            ArrayList<Pass> cloudPasses = new ArrayList<Pass>();

            for(Pass pass: allPasses) {
                if ( !pass.getLockedToDevice().isEmpty()) {
                    devicePasses.add(pass);
                } else {
                    cloudPasses.add(pass);
                }
            }

            getView().setDevicePasses(devicePasses);
            getView().setCloudPasses(cloudPasses);
            getView().hideTransferPassDialog();
        }

        if(useTicketsFragment != null){
            if(useTicketsFragment instanceof UseTicketsAvailableFragment)
                ((UseTicketsAvailableFragment) useTicketsFragment).hideTransferPassDialog();
            else if(useTicketsFragment instanceof UseTicketsActiveFragment)
                ((UseTicketsActiveFragment) useTicketsFragment).hideTransferPassDialog();
        }
    }

    /**
     * Each branch updates the attached view and the set fragment separately. Code 109 shows the
     * default error on the view but a connection-error dialog on the fragment. Only the default
     * and 109 branches hide the transfer dialog.
     */
    public void onTransferPassRequestError(BMError error){
        int errorCode = error.getCode();
        switch (errorCode) {
            case 10000:
                if (isViewAttached()) {
                    getView().showAppUpdateDialog();
                }
                if(useTicketsFragment != null){
                    if(useTicketsFragment instanceof UseTicketsAvailableFragment)
                        ((UseTicketsAvailableFragment) useTicketsFragment).showAppUpdateDialog();
                    else if(useTicketsFragment instanceof UseTicketsActiveFragment)
                        ((UseTicketsActiveFragment) useTicketsFragment).showAppUpdateDialog();
                }
                break;

            case 50011:
                if (isViewAttached()) {
                    getView().showDeviceLostOrStolenError();
                }
                if(useTicketsFragment != null){
                    if(useTicketsFragment instanceof UseTicketsAvailableFragment)
                        ((UseTicketsAvailableFragment) useTicketsFragment).showDeviceLostOrStolenError();
                    else if(useTicketsFragment instanceof UseTicketsActiveFragment)
                        ((UseTicketsActiveFragment) useTicketsFragment).showDeviceLostOrStolenError();
                }

                // Logout prefers the view's context and falls back to the fragment's activity. If
                // neither is available, no logout happens.
                if (isViewAttached()) {
                    TallatoSDK.logout(getView().getActivityContext());
                } else if (useTicketsFragment != null && useTicketsFragment.getActivity() != null) {
                    TallatoSDK.logout(useTicketsFragment.getActivity());
                }
                break;

            case 109:
                if (isViewAttached()) {
                    getView().hideTransferPassDialog();
                    getView().showDefaultError(error.getMessage());
                }
                if(useTicketsFragment != null){
                    if(useTicketsFragment instanceof UseTicketsAvailableFragment) {
                        ((UseTicketsAvailableFragment) useTicketsFragment).hideTransferPassDialog();
                        ((UseTicketsAvailableFragment) useTicketsFragment).connectionErrorDialog();
                    }
                    else if(useTicketsFragment instanceof UseTicketsActiveFragment) {
                        ((UseTicketsActiveFragment) useTicketsFragment).hideTransferPassDialog();
                        ((UseTicketsActiveFragment) useTicketsFragment).connectionErrorDialog();
                    }
                }
                break;

            default:
                if (isViewAttached()) {
                    getView().hideTransferPassDialog();
                    getView().showDefaultError(error.getMessage());
                }
                if(useTicketsFragment != null){
                    if(useTicketsFragment instanceof UseTicketsAvailableFragment) {
                        ((UseTicketsAvailableFragment) useTicketsFragment).hideTransferPassDialog();
                        ((UseTicketsAvailableFragment) useTicketsFragment).showDefaultErrorDialog(error.getMessage());
                    }
                    else if(useTicketsFragment instanceof UseTicketsActiveFragment) {
                        ((UseTicketsActiveFragment) useTicketsFragment).hideTransferPassDialog();
                        ((UseTicketsActiveFragment) useTicketsFragment).showDefaultErrorDialog(error.getMessage());
                    }
                }
                break;
        }
    }

    /**
     * Returns the first error's message, or "" when errors, its list or the list's contents are
     * missing.
     */
    @NonNull
    private String extractError(@Nullable BMErrors errors) {
        if (errors != null && errors.getErrors() != null && !errors.getErrors().isEmpty()) {
                return errors.getErrors().get(0).getMessage();
        }

        return "";
    }

    /**
     * Stops fragment callbacks and LiveData ownership through the fragment. Later transfers then
     * use only the view, if one is attached.
     */
    public void deReferenceAvailableFragment() {
        useTicketsFragment = null;
    }
}
