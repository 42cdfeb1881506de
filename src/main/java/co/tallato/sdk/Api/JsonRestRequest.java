/*
 * Sends one GET, POST or PUT through a shared OkHttpClient and turns every outcome into a
 * JsonResponse. send adds the Authorization and Accept headers and enqueues the call. On OkHttp's
 * thread, the result becomes either the parsed body or a built error envelope: code 101 when the
 * call fails, 102 when the body can't be read. deliver then posts it to the main looper.
 * Cancellation is checked on the network thread and again when the posted task runs, so a call
 * cancelled before then never reaches the listener.
 */
package co.tallato.sdk.Api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import co.tallato.sdk.BMErrors;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.Utils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One asynchronous JSON call to the API. The listener hears the answer on the main thread: an
 * answer without errors is successful, anything else (errors, no network) erroneous. With an
 * activity, a loading message shows while the call runs and errors are shown when alertOnErrors.
 */
public class JsonRestRequest {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One client for every request, so all calls share its connection pool and dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private final Activity activity;
    private final String loadingMessage;
    private final JsonRestRequestListener listener;
    private final boolean alertOnErrors;
    /**
     * Lets results from OkHttp's worker thread reach the listener and the dialogs on the UI
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ProgressDialog progressDialog;
    /**
     * Set by send; cancelAsyncTask and deliver read it to decide whether the result still counts.
     */
    private Call call;

    public JsonRestRequest(Activity activity, String loadingMessage, JsonRestRequestListener listener, boolean alertOnErrors) {
        this.activity = activity;
        this.loadingMessage = loadingMessage;
        this.listener = listener;
        this.alertOnErrors = alertOnErrors;
    }

    public JsonRestRequest(Activity activity, JsonRestRequestListener listener, boolean alertOnErrors) {
        this(activity, null, listener, alertOnErrors);
    }

    public JsonRestRequest get(String url) {
        return send(new Request.Builder().url(url).get());
    }

    public JsonRestRequest post(String url, JSONObject body) {
        return send(new Request.Builder().url(url).post(RequestBody.create(JSON, body.toString())));
    }

    public JsonRestRequest put(String url, JSONObject body) {
        return send(new Request.Builder().url(url).put(RequestBody.create(JSON, body.toString())));
    }

    /**
     * Stops the call; the listener then hears nothing.
     */
    public void cancelAsyncTask(boolean mayInterruptIfRunning) {
        // Before send there is no call to stop, but any dialog is still closed.
        if (call != null) call.cancel();
        dismissProgress();
    }

    /**
     * The Authorization header: the user's token when signed in, else the app's client id.
     */
    public static String authorization() {
        // The token is read afresh for every request, so signing in or out changes the header of
        // the next call.
        if (TallatoSDK.SDKUtility.getAuthToken() != null) {
            return "Bearer " + TallatoSDK.SDKUtility.getAuthToken();
        }
        return "Client client_id=" + TallatoSDK.SDKUtility.getClientId();
    }

    private JsonRestRequest send(Request.Builder builder) {
        // Without both an activity and a message, the call runs with no progress dialog.
        if (activity != null && loadingMessage != null) {
            progressDialog = Utils.makeAndShowProgressDialog(activity, loadingMessage);
        }
        // header() replaces any earlier value of the same name, so each of these two headers is
        // sent once.
        call = client.newCall(builder.header("Authorization", authorization())
                .header("Accept", "application/json").build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call also ends in onFailure; it is skipped here so that a cancel
                // produces no error.
                if (!call.isCanceled()) deliver(errorResponse(101, TallatoSDK.ResponseCode.getResultMessage(101)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                JsonResponse jsonResponse;
                try {
                    // The HTTP status is not checked. A 500 whose body is {"data":{}} still parses
                    // and, having no errors, reaches onSuccessfulResponse.
                    jsonResponse = new JsonResponse(response.body().string());
                } catch (IOException | JSONException e) {
                    jsonResponse = errorResponse(102, TallatoSDK.ResponseCode.getResultMessage(102));
                } finally {
                    // Closing in finally releases the connection even when reading or parsing
                    // threw.
                    response.close();
                }
                if (!call.isCanceled()) deliver(jsonResponse);
            }
        });
        return this;
    }

    /**
     * Builds {"errors":[{"code":101,"message":...}]}, so these results look like server errors to
     * getErrors and BMErrors.
     */
    private static JsonResponse errorResponse(int code, String message) {
        try {
            JSONObject error = new JSONObject().put("code", code).put("message", message);
            return new JsonResponse(new JSONObject().put("errors", new org.json.JSONArray().put(error)).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void deliver(final JsonResponse response) {
        mainHandler.post(() -> {
            // A cancel made after posting but before this task runs still drops the result.
            if (call != null && call.isCanceled()) return;
            dismissProgress();
            // Success means only an empty or absent "errors" array; "data" is not checked.
            if (response.getErrors().length() == 0) {
                listener.onSuccessfulResponse(response);
            } else {
                // The alert is skipped without an activity or while it is finishing, but the
                // listener hears the error either way.
                if (alertOnErrors && activity != null && !activity.isFinishing()) {
                    Utils.makeAlertDialog(activity, new BMErrors(response).toString().trim(), false);
                }
                listener.onErroneousResponse(response);
            }
        });
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        // Nulling the field makes a later dismiss or deliver skip the dialog.
        progressDialog = null;
    }
}
