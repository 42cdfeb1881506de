/*
 * Contract between a passes page and a presenter that loads passes of one status and activates
 * them. Loads go through BMNetwork, which calls back into onCloudPasses or onError. Cloud passes
 * are rewritten with the uses queued in PassUseDatabase before the view sees them. Activation
 * queues one use per pass, then uploads the whole queue, and reports the outcome to an attached
 * view.
 */
package co.tallato.use_tickets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.tallato.CustomerMobileApp;
import co.tallato.base.BaseMvpView;
import co.tallato.mvp.MvpBasePresenter;
import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequestListener;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.GetActivePasses;
import co.tallato.sdk.Pass;
import co.tallato.sdk.PassUseDatabase;
import co.tallato.sdk.Passes;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.network_impl.BMNetwork;
import co.tallato.sdk.passcache.PassCacheManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The passes pages: loading the passes of one status and activating passes. Activating queues one
 * pass use per pass and posts the queue to the server (offline, passes kept on the device are only
 * queued), then broadcasts ACTION_PASS_ACTIVATION with "status" and "errorMessage" (read by
 * PassActivationReceiver).
 */
public interface UseTickets {

    /**
     * Sent with "status" set to "success" or "failure".
     */
    String ACTION_PASS_ACTIVATION = "co.tallato.PASS_ACTIVATION";

    interface View extends BaseMvpView {
        void setPasses(@NonNull List<Pass> passes);

        void showLoadingPasses();

        void hideLoadingPasses();

        void onPassesActivated();

        void showActivationError(@NonNull String message);
    }

    class Presenter extends MvpBasePresenter<View> implements GetActivePasses.GetPassesCallback {

        @Inject
        BMNetwork bmNetwork;

        /**
         * Sent with every load, so one presenter always loads the same status.
         */
        private final String status;
        /**
         * The application context, set by loadPasses and read by withQueuedUses when cloud passes
         * arrive.
         */
        private Context context;

        public Presenter(@NonNull String status) {
            this.status = status;
            CustomerMobileApp.Companion.getComponent().inject(this);
        }

        /**
         * Does nothing without an activity. Any pending request is cancelled first, so only the
         * latest load reports back.
         */
        void loadPasses(@Nullable Activity activity, boolean clearCache) {
            if (activity == null) return;
            context = activity.getApplicationContext();
            // A forced refresh empties the pass cache before the new request is made.
            if (clearCache) PassCacheManager.get().evictAll();
            bmNetwork.cancelGetPasses();
            if (isViewAttached()) getView().showLoadingPasses();
            bmNetwork.getAvailablePasses(activity, this, status, "100", "1");
        }

        void cancel() {
            bmNetwork.cancelGetPasses();
        }

        /** Device passes are shown with the cloud ones, so only the cloud list is handed on. */
        @Override
        public void onLocalPasses(ArrayList<Pass> passes) {
        }

        @Override
        public void onCloudPasses(Passes passes) {
            if (isViewAttached()) {
                getView().hideLoadingPasses();
                // A null result shows an empty list.
                getView().setPasses(passes == null ? new ArrayList<>() : withQueuedUses(passes.getPasses()));
            }
        }

        /**
         * The passes as their queued uses leave them: a pass with a use the server doesn't hold yet
         * is in use with that use counted, as the server gives it once the use is uploaded.
         */
        private List<Pass> withQueuedUses(List<Pass> passes) {
            // The queue is read once per delivery and checked against every pass.
            List<PassUseDatabase.PassUse> uses = PassUseDatabase.getInstance(context).loadAll();
            List<Pass> shown = new ArrayList<>();
            for (Pass pass : passes) {
                for (PassUseDatabase.PassUse use : uses) {
                    // A use applies only to its own pass and only when its number is above what
                    // the server counts (allowed minus remaining). With 10 allowed and 7
                    // remaining, the server counts 3: queued use 4 rewrites the pass, while use 3
                    // or lower is skipped.
                    if (!use.getPassUuid().equals(pass.getUuid())
                            || use.getPassUseNumber() <= pass.getAllowedUses() - pass.getRemainingUses()) continue;
                    try {
                        // Rebuilt through JSON so the Pass gets status USING and the queued count.
                        // The test above still reads the unchanged remaining uses, so when several
                        // uses qualify, the last one in the queue sets the count.
                        JSONObject json = new JSONObject(pass.toJson()).put("status", Pass.USING)
                                .put("pass_use_count", use.getPassUseNumber());
                        // time_first_used is filled only when the pass JSON lacks it; otherwise
                        // the existing value is kept.
                        if (!json.has("time_first_used")) json.put("time_first_used", use.getTimeUsed());
                        pass = TallatoSDK.getGson().fromJson(json.toString(), Pass.class);
                    } catch (JSONException e) {
                        // Rethrown unchecked, so this failure is not shown through the view.
                        throw new IllegalStateException(e);
                    }
                }
                shown.add(pass);
            }
            return shown;
        }

        @Override
        public void onError(@Nullable BMErrors errors) {
            if (!isViewAttached()) return;
            getView().hideLoadingPasses();
            // Null or empty errors only stop the spinner. Otherwise the first error's code chooses
            // the dialog.
            if (errors == null || errors.getErrors().isEmpty()) return;
            switch (errors.getErrors().get(0).getCode()) {
                case 401: getView().handleUnAuthorisedUser(); break;
                case 10000: getView().showAppUpdateDialog(); break;
                case 50011: getView().showDeviceLostOrStolenErrorDialog(); break;
                case 50020: getView().showSessionExpiredError(errors.getErrors().get(0).getMessage()); break;
                default: getView().showDefaultErrorDialog(errors.getErrors().get(0).getMessage()); break;
            }
        }

        /**
         * The whole queue is uploaded, so earlier uses not yet sent go with this batch.
         */
        void activatePasses(@NonNull Context context, @NonNull List<Pass> passes) {
            queueUses(context, passes);
            uploadUses(context);
        }

        /** Records one use per pass in the queue, to be uploaded when there is a connection. */
        void queueUses(@NonNull Context context, @NonNull List<Pass> passes) {
            PassUseDatabase database = PassUseDatabase.getInstance(context);
            // Every pass in one batch gets the same use time.
            String now = ApiUtility.getSFromCalendar(Calendar.getInstance());
            for (Pass pass : passes) {
                // Empty when the pass has no events or its first event holds none.
                String eventUuid = pass.getPassEvents().isEmpty() || pass.getPassEvents().get(0).getEvent() == null
                        ? "" : pass.getPassEvents().get(0).getEvent().getUuid();
                // With 10 allowed and 7 remaining, this gives use 4. That is the same test
                // withQueuedUses applies, so the pass shows as in use until the server counts this
                // use.
                int useNumber = pass.getAllowedUses() - pass.getRemainingUses() + 1;
                database.insert(pass.getUuid(), eventUuid, now, "", "", useNumber);
            }
        }

        /** Posts every queued use; they leave the queue only once the server has them. */
        void uploadUses(@NonNull Context context) {
            PassUseDatabase database = PassUseDatabase.getInstance(context);
            // Read before sync. On success it is this list that is passed to delete.
            List<PassUseDatabase.PassUse> sent = database.loadAll();
            // An empty queue sends nothing, broadcasts nothing and does not call the view.
            if (sent.isEmpty()) return;
            try {
                database.sync(new JsonRestRequestListener() {
                    @Override
                    public void onSuccessfulResponse(JsonResponse response) {
                        database.delete(sent);
                        // Emptying the cache makes the next load fetch passes that include the
                        // uploaded uses.
                        PassCacheManager.get().evictAll();
                        broadcast(context, "success", "");
                        if (isViewAttached()) getView().onPassesActivated();
                    }

                    @Override
                    public void onErroneousResponse(JsonResponse response) {
                        BMErrors errors = new BMErrors(response);
                        // An error response without errors gives an empty message.
                        String message = errors.getErrors().isEmpty() ? "" : errors.getErrors().get(0).getMessage();
                        broadcast(context, "failure", message);
                        if (isViewAttached()) getView().showActivationError(message);
                    }
                });
            } catch (JSONException e) {
                // Failure while building the request. A null exception message is broadcast as
                // null, and the view gets the text "null".
                broadcast(context, "failure", e.getMessage());
                if (isViewAttached()) getView().showActivationError(String.valueOf(e.getMessage()));
            }
        }

        /**
         * A local broadcast, delivered only to receivers inside this app.
         */
        private static void broadcast(Context context, String status, String errorMessage) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_PASS_ACTIVATION)
                    .putExtra("status", status).putExtra("errorMessage", errorMessage));
        }
    }
}
