// Stand-in for the Facebook SDK's com.facebook.GraphRequest (facebook-core, not served here). It
// answers, on the main thread, from the account of the request's token: GET "me" with the fields
// asked for, DELETE "/me/permissions/" with a success; without a token, with no JSON.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final HttpMethod httpMethod;
    private final Callback callback;
    private Bundle parameters;

    /**
     * graphPath is ignored here, unlike the SDK: the answer hangs only on the method and the
     * fields, so any DELETE succeeds.
     */
    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.parameters = parameters != null ? parameters : new Bundle();
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET, response -> callback.onCompleted(response.getJSONObject(), response));
    }

    public Bundle getParameters() {
        return parameters;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * The SDK sends the request over the network and returns a task; this answers locally and
     * returns nothing.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(new GraphResponse(answer())));
    }

    private JSONObject answer() {
        if (accessToken == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            if (httpMethod == HttpMethod.DELETE) {
                return json.put("success", true);
            }
            for (String field : parameters.getString("fields", "").split(",")) {
                if (field.equals("email")) json.put("email", accessToken.email);
                if (field.equals("name")) json.put("name", accessToken.name);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
