/*
 * Runs authorized HTTP calls for the user profile and for adding a payment card on an IO thread,
 * then hands the result to a callback on the main thread. The passes request goes through a
 * separately held GetAvailablePasses task instead. getUser and postPaymentMethod each build a
 * Request and a mapping from the answer's data object. send adds the Authorization header and runs
 * the call as an Observable kept in one CompositeSubscription, and deliver picks which callback
 * method fires. unSubscribe drops all pending calls' deliveries, and cancelGetPasses cancels and
 * forgets the passes task.
 */
package co.tallato.sdk.network_impl;

import android.app.Activity;

import co.tallato.sdk.Api.JsonRestRequest;
import co.tallato.sdk.GetAvailablePasses;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.Utils;
import co.tallato.sdk.model.common.BMError;
import co.tallato.sdk.model.common.User;
import co.tallato.sdk.post_body.PostCard;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The SDK's requests that the app's screens make: passes, the user, a payment card.
 */
public class BMNetwork {
    /**
     * Media type of the JSON body that postPaymentMethod sends.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Collects every subscription that send creates. clear() unsubscribes them but leaves the
     * composite open, so later calls can still add to it.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * The one passes task this instance holds, or null when it holds none.
     */
    private GetAvailablePasses getPasses;

    @Inject
    public BMNetwork() {
    }

    /**
     * Only the latest passes request runs; a new one cancels the one before.
     */
    public void getAvailablePasses(Activity activity, GetAvailablePasses.GetPassesCallback callback, String status, String perPage, String page) {
        cancelGetPasses();
        getPasses = new GetAvailablePasses(activity, callback, status, perPage, page);
        getPasses.execute();
    }

    public void cancelGetPasses() {
        // The null check lets this run when no task is held, and clearing the field makes a repeat
        // call do nothing.
        if (getPasses != null) getPasses.cancel();
        getPasses = null;
    }

    /**
     * The signed-in user's profile; the callback gets a {@link User}.
     */
    public void getUser(BaseNetworkRequestCallback callback) {
        Request request = new Request.Builder().url(TallatoSDK.SDKUtility.getBaseAccountUrl() + "users/self").get().build();
        // If data has no "user", data.get returns null and Gson's fromJson gives null, so the
        // callback receives null.
        send(request, callback, data -> TallatoSDK.getGson().fromJson(data.get("user"), User.class));
    }

    /**
     * Adds a payment card; the callback gets the card the server keeps.
     */
    public void postPaymentMethod(PostCard card, BaseNetworkRequestCallback callback) {
        JsonObject body = new JsonObject();
        // The server expects the card wrapped under a "card" key.
        body.add("card", TallatoSDK.getGson().toJsonTree(card));
        Request request = new Request.Builder().url(TallatoSDK.SDKUtility.getBaseApiUrl() + "payment_methods")
                .post(RequestBody.create(JSON, body.toString())).build();
        // Passes on the answer's card object when there is one, and otherwise the whole data
        // object.
        send(request, callback, data -> data.has("card") ? data.get("card") : data);
    }

    public void unSubscribe() {
        subscriptions.clear();
    }

    private void send(Request request, BaseNetworkRequestCallback callback, Func1<JsonObject, Object> result) {
        // The header is added here, so every request through send carries the current
        // authorization value.
        Request authorized = request.newBuilder().header("Authorization", JsonRestRequest.authorization()).build();
        // fromCallable defers the HTTP call until subscription. subscribeOn runs it on an IO
        // thread and observeOn delivers on the main thread. An IOException or a body that is not a
        // JSON object goes to the error branch, which reports an unexpected error.
        subscriptions.add(Observable.fromCallable(() -> {
            // try-with-resources closes the response even if parsing throws. The HTTP status is
            // not checked, so any JSON object body reaches deliver.
            try (Response response = client.newCall(authorized).execute()) {
                return JsonParser.parseString(response.body().string()).getAsJsonObject();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                envelope -> deliver(envelope, callback, result),
                error -> callback.onNetworkRequestSuccessWithUnexpectedError()));
    }

    /**
     * The first error of the answer wins, then a device clock more than 5 minutes off the
     * server's; else the result made of the answer's data.
     */
    static void deliver(JsonObject envelope, BaseNetworkRequestCallback callback, Func1<JsonObject, Object> result) {
        JsonElement errors = envelope.get("errors");
        if (errors != null && errors.isJsonArray() && ((JsonArray) errors).size() > 0) {
            // Only the first error counts: {"errors":[{"code":401,"message":"x"},{…}]} gives
            // BMError(401, "x"). A missing code becomes 0 and a missing message an empty string,
            // and an empty array falls through.
            JsonObject error = ((JsonArray) errors).get(0).getAsJsonObject();
            callback.onNetworkRequestSuccessWithError(new BMError(
                    error.has("code") ? error.get("code").getAsInt() : 0,
                    error.has("message") ? error.get("message").getAsString() : ""));
            return;
        }
        JsonElement serverTime = envelope.get("server_time");
        // A missing or JSON-null server_time skips the clock check. A failed check wins over the
        // data.
        if (serverTime != null && !serverTime.isJsonNull() && !Utils.isServerTimeWithin5MinuteRange(serverTime.getAsString())) {
            callback.onNetworkRequestSuccessWithDeviceTimeError();
            return;
        }
        JsonElement data = envelope.get("data");
        // A missing or non-object data becomes an empty object, so getUser gets null and
        // postPaymentMethod gets {}.
        callback.onNetworkRequestSuccessWithResponse(result.call(data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject()));
    }
}
