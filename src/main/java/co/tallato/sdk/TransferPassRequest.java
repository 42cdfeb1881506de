package co.tallato.sdk;

import android.app.Activity;
import android.util.Log;

import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequest;
import co.tallato.sdk.Api.JsonRestRequestListener;
import co.tallato.sdk.passcache.PassCacheManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.SingleSubscriber;

/**
 * Moves one pass between device and cloud. The pass cache is evicted on every outcome, so later
 * reads go back to the database.
 */
public final class TransferPassRequest extends ApiRequest implements JsonRestRequestListener {

    private static final String TAG = TransferPassRequest.class.getSimpleName();

    public static final String DEVICE = "device";
    public static final String CLOUD = "cloud";

    private Activity activity;
    private TransferPassRequestListener callback;
    private String loadingMessage;
    private String pass_uuid;
    private String destination;
    private List<String> passUUIDList = new ArrayList<>();

    /**
     * Transfer a pass specified by the pass_uuid to the specified destination.
     * This method transfers pass to cloud by default if the destination is not "device"
     *
     * @param activity       The activity that is making the api call
     * @param callback       TransferPassRequestListener
     * @param loadingMessage Loading message to be used while loading the current TransferPass request
     * @param pass_uuid      The pass_uuid of the pass that is to be transferred
     * @param destination    The destination where the pass is to be transferred to; Allowed values: "cloud" or "device"
     */
    @Deprecated
    public TransferPassRequest(Activity activity,
                               TransferPassRequestListener callback,
                               String loadingMessage,
                               String pass_uuid,
                               String destination)
    {
        this.activity       = activity;
        this.callback       = callback;
        this.loadingMessage = loadingMessage;
        this.pass_uuid      = pass_uuid;
        // Anything other than exactly "device" becomes "cloud". A null destination throws
        // NullPointerException here, before execute() runs.
        if (destination.equals(DEVICE)) {
            this.destination = DEVICE;
        } else {
            this.destination = CLOUD;
        }
    }

    @Deprecated
    public void execute() {
        if (!TallatoSDK.isInitialized()) {
            BMErrors errors = new BMErrors();
            errors.add(new BMError(100,
                    TallatoSDK.ResponseCode.getResultMessage(100)));
            callback.onTransferPassRequestError(errors);
            return;
        }

        try {
            // The destination is the last URL segment, so only the two constants ever reach the
            // server.
            String url = TallatoSDK.SDKUtility.getBaseApiUrl() + "passes/" +
                    pass_uuid + "/locations/" + destination;
            JSONObject jsonObject = new JSONObject();

            TallatoSDK.addApiRequest(this);
            // Any exception here, not only JSON ones, evicts the cache and is reported as code
            // 102.
            mRequest = new JsonRestRequest(activity, loadingMessage, this, TallatoSDK.SDKUtility.getAlertOnErrors()).put(url, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            BMErrors errors = new BMErrors();
            errors.add(new BMError(102,
                    TallatoSDK.ResponseCode.getResultMessage(102)));
            PassCacheManager.get().evictAll();
            TallatoSDK.removeApiRequest(this);
            callback.onTransferPassRequestError(errors);
        }
    }

    /**
     * This Method deletes the source pass object from the device database as it has successfully been transferred
     * to the cloud
     * @param activity the activity used to access the pass database
     * @param passes   uuids of the passes to delete
     */
    private void deleteDevicePass(Activity activity, List<String> passes) {
        // Deletion runs asynchronously. Its outcome is only logged and never reaches the listener.
        PassCacheDatabaseManager.getInstance(activity).deletePasses(passes)
                .subscribe(new SingleSubscriber<List<String>>() {
                    @Override
                    public void onSuccess(List<String> value) {
                        Log.d(TAG, "Passes deletion successful");
                    }

                    @Override
                    public void onError(Throwable error) {
                        Log.e(TAG, "Error while deleting passes "+error.getLocalizedMessage());
                    }
                });
    }

    @Override
    public void onSuccessfulResponse(JsonResponse response) {
        //Handling Transfer Pass. If pass is successfully transferred to cloud from a device, then remove the pass from
        // device database
        if (destination.equals(CLOUD)) {
            passUUIDList.add(pass_uuid);
            deleteDevicePass(activity, passUUIDList);
        }
        PassCacheManager.get().evictAll();
        TallatoSDK.removeApiRequest(this);
        try {
            // Uses the WithDBClear variant, unlike a reorder. A parse failure is reported as 102
            // after the cache has already been evicted.
            Passes passes = PassCacheDatabaseManager.getInstance(activity).parseJsonResponseAndSaveWithDBClear(response);
            callback.onTransferPassRequestSuccess(passes);
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            BMErrors errors = new BMErrors();
            errors.add(new BMError(102,
                    TallatoSDK.ResponseCode.getResultMessage(102)));
            callback.onTransferPassRequestError(errors);
        }
    }

    @Override
    public void onErroneousResponse(JsonResponse response) {
        PassCacheManager.get().evictAll();
        TallatoSDK.removeApiRequest(this);
        BMErrors errors = new BMErrors(response);
        boolean invalidToken = false;
        // Code 50011 in any entry logs the user out. The listener still receives the same errors
        // afterwards.
        for (BMError e : errors.getErrors()) {
            if (e.getCode() == 50011) {
                invalidToken = true;
            }
        }
        if (invalidToken) {
            TallatoSDK.logout(activity);
        }
        callback.onTransferPassRequestError(errors);
    }

    /**
     * A callback interface to implement in the Activity making the TransferPassRequest
     */
    public interface TransferPassRequestListener {
        /**
         * Callback function to trigger on erroneous response
         *
         * @param errors Tallato error object containing info about the error
         */
        void onTransferPassRequestError(BMErrors errors);

        /**
         * Callback function to trigger on successful response
         *
         * @param passes The Passes object that contains the passes available to the user after a Transfer Pass success
         */
        void onTransferPassRequestSuccess(Passes passes);
    }

}
