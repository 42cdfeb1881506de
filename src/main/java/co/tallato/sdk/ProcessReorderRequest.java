package co.tallato.sdk;

import android.app.Activity;

import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequest;
import co.tallato.sdk.Api.JsonRestRequestListener;
import co.tallato.sdk.model.common.Order;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one reorder request for a receipt. Every failure in execute() and every response ends in
 * one listener call, except errors that handleSpecialErrors consumes.
 */
public final class ProcessReorderRequest extends ApiRequest implements JsonRestRequestListener {

    private static final String TAG = "ProcessReorderRequest";

    private Activity activity;
    private ProcessReorderRequestListener callback;
    private String loadingMessage;
    private Order receipt;
    private String mTraceNumber;

    /**
     * Process a reorder request for the given receipt
     *
     * @param activity       The activity that is making the api call
     * @param callback       ProcessReorderRequestListener
     * @param loadingMessage Loading message to be used while loading the current process request
     * @param receipt        The receipt from which to create the reorder
     * @param traceNumber    The trace number of the transaction that is being processed
     */
    public ProcessReorderRequest(Activity activity, ProcessReorderRequestListener callback, String loadingMessage,
                                 Order receipt, String traceNumber) {
        this.activity       = activity;
        this.callback       = callback;
        this.loadingMessage = loadingMessage;
        this.receipt        = receipt;
        this.mTraceNumber    = traceNumber;
    }

    public void execute() {
        // Guard order matters. An uninitialised SDK reports 100 even when the receipt is also
        // null, and a null receipt reports 108 before any URL is built from it.
        if (!TallatoSDK.isInitialized()) {
            BMErrors errors = new BMErrors();
            errors.add(new BMError(100,
                    TallatoSDK.ResponseCode.getResultMessage(100)));
            callback.onProcessReorderRequestError(errors);
            return;
        } else if (null == receipt) {
            BMErrors errors = new BMErrors();
            errors.add(new BMError(108,
                    TallatoSDK.ResponseCode.getResultMessage(108)));
            callback.onProcessReorderRequestError(errors);
            return;
        }

        try {
            String url = TallatoSDK.SDKUtility.getBaseApiUrl() + "orders/" + receipt.getUuid() + "/reorders";
            JSONObject obj = new JSONObject();
            // org.json removes the key when the value is null, so a null trace number sends an
            // empty JSON object.
            obj.put("trace_number", mTraceNumber);

            // Registered before the request is issued. Both response handlers remove it first,
            // before any parsing or listener call.
            TallatoSDK.addApiRequest(this);
            mRequest = new JsonRestRequest(
                    activity,
                    loadingMessage,
                    this,
                    false)
                    .post(url, obj);
        } catch (JSONException e) {
            e.printStackTrace();
            BMErrors errors = new BMErrors();
            errors.add(new BMError(102,
                    TallatoSDK.ResponseCode.getResultMessage(102)));
            callback.onProcessReorderRequestError(errors);
        }
    }

    @Override
    public void onSuccessfulResponse(JsonResponse response) {
        TallatoSDK.removeApiRequest(this);
        try {
            // Uses the WithoutDBClear variant, whereas a pass transfer saves with WithDBClear. A
            // parse failure is reported as 102, the same code as a failure building the request
            // body.
            Passes passes = PassCacheDatabaseManager.getInstance(activity).parseJsonResponseAndSaveWithoutDBClear(response);
            callback.onProcessReorderRequestSuccess(passes);
        } catch (JSONException e1) {
            e1.printStackTrace();
            BMErrors errors = new BMErrors();
            errors.add(new BMError(102,
                    TallatoSDK.ResponseCode.getResultMessage(102)));
            callback.onProcessReorderRequestError(errors);
        } catch (IOException e2) {
            e2.printStackTrace();
            BMErrors errors = new BMErrors();
            errors.add(new BMError(102,
                    TallatoSDK.ResponseCode.getResultMessage(102)));
            callback.onProcessReorderRequestError(errors);
        }
    }

    @Override
    public void onErroneousResponse(JsonResponse response) {
        TallatoSDK.removeApiRequest(this);
        BMErrors errors = new BMErrors(response);
        // When handleSpecialErrors returns true the listener is never called, so callers must not
        // rely on a callback for those errors.
        if (!TallatoSDK.SDKUtility.handleSpecialErrors(activity, errors))
            callback.onProcessReorderRequestError(errors);
    }

    /**
     * A callback interface to implement in the Activity making the ProcessReorder api call
     */
    public interface ProcessReorderRequestListener {
        /**
         * Callback function to trigger on erroneous response
         *
         * @param errors Tallato error object containing info about the error
         */
        void onProcessReorderRequestError(BMErrors errors);

        /**
         * Callback function to trigger on successful response
         *
         * @param passes The Passes object of containing the pass issued through the processReorder api
         */
        void onProcessReorderRequestSuccess(Passes passes);
    }

}
