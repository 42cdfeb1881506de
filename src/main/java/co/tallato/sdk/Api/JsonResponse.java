package co.tallato.sdk.Api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A server answer in the API's envelope: "errors", "server_time" and "data".
 */
public class JsonResponse {
    private final JSONObject json;

    public JsonResponse(String body) throws JSONException {
        json = new JSONObject(body);
    }

    /**
     * Empty when the answer has no errors.
     */
    public JSONArray getErrors() {
        JSONArray errors = json.optJSONArray("errors");
        return errors == null ? new JSONArray() : errors;
    }

    /**
     * Empty when the answer has no data, so a key read from it throws JSONException.
     */
    public JSONObject getData() {
        JSONObject data = json.optJSONObject("data");
        return data == null ? new JSONObject() : data;
    }

    public String getServerTime() {
        return json.optString("server_time", null);
    }
}
