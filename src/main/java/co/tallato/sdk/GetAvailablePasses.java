/*
 * Fetches one page of the user's passes for a status and reports to the callback in stages.
 * execute gives error 100 if the SDK is not initialized. Otherwise it hands on the device passes,
 * then answers from PassCacheManager, keyed by the page URL, or starts a JsonRestRequest. While
 * that request runs, this object is registered with TallatoSDK, and either answer unregisters it
 * before anything else.
 */
package co.tallato.sdk;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequest;
import co.tallato.sdk.Api.JsonRestRequestListener;
import co.tallato.sdk.passcache.PassCacheManager;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * Loads the user's passes of a status, one page: first the passes kept on this device, then the
 * cloud's answer (from the pass cache while it holds this page). An answer from the server
 * replaces the passes kept on this device with its own, which are handed on again before it.
 */
public final class GetAvailablePasses extends ApiRequest implements JsonRestRequestListener {
    private final Context activity;
    private final GetPassesCallback callback;
    private final String url;

    public GetAvailablePasses(Context activity, GetPassesCallback callback, String status, String perPage, String page) {
        this.activity = activity;
        this.callback = callback;
        // The full URL is the cache key, so the same status, perPage and page reuse one cached
        // answer.
        this.url = TallatoSDK.SDKUtility.getBaseApiUrl() + "v4.0/passes?status=" + status
                + "&per_page=" + perPage + "&page=" + page;
    }

    public void execute() {
        if (!TallatoSDK.isInitialized()) {
            // When not initialized, nothing else runs and no request starts.
            callback.onError(error(100));
            return;
        }
        try {
            // Device passes reach the callback before any cloud passes, cached or fetched.
            callback.onLocalPasses(PassCacheDatabaseManager.getInstance(activity).getDevicePasses());
        } catch (JSONException | IOException e) {
            callback.onError(error(102));
            return;
        }
        Passes cached = PassCacheManager.get().get(url);
        if (cached != null) {
            callback.onCloudPasses(cached);
            return;
        }
        TallatoSDK.addApiRequest(this);
        // With no loading message and alertOnErrors false, the request shows neither a progress
        // dialog nor an alert, whatever the context.
        mRequest = new JsonRestRequest(activity instanceof Activity ? (Activity) activity : null, this, false).get(url);
    }

    /**
     * Wraps one BMError carrying the SDK's message for the code, e.g. 102 for data that can't be
     * read.
     */
    private static BMErrors error(int code) {
        BMErrors errors = new BMErrors();
        errors.add(new BMError(code, TallatoSDK.ResponseCode.getResultMessage(code)));
        return errors;
    }

    @Override
    public void onSuccessfulResponse(JsonResponse response) {
        // Unregistered first, so a parse failure below still leaves nothing registered.
        TallatoSDK.removeApiRequest(this);
        Passes passes;
        ArrayList<Pass> devicePasses;
        try {
            PassCacheDatabaseManager devicePassCache = PassCacheDatabaseManager.getInstance(activity);
            // The device passes are read after the save, so the callback sees what the server's
            // answer left on the device.
            passes = devicePassCache.parseJsonResponseAndSaveWithDBClear(response);
            devicePasses = devicePassCache.getDevicePasses();
        } catch (JSONException | IOException e) {
            callback.onError(error(102));
            return;
        }
        // The page is cached only after parsing and saving succeed, so a failure leaves the cache
        // untouched.
        PassCacheManager.get().put(url, passes);
        callback.onLocalPasses(devicePasses);
        callback.onCloudPasses(passes);
    }

    @Override
    public void onErroneousResponse(JsonResponse response) {
        TallatoSDK.removeApiRequest(this);
        BMErrors errors = new BMErrors(response);
        // Errors that handleSpecialErrors takes care of are not passed on to the callback.
        if (!TallatoSDK.SDKUtility.handleSpecialErrors(activity, errors)) callback.onError(errors);
    }

    public interface GetPassesCallback {
        void onLocalPasses(ArrayList<Pass> passes);

        void onCloudPasses(Passes passes);

        void onError(@Nullable BMErrors errors);
    }
}
