package co.tallato.sdk.network_impl;

import co.tallato.sdk.model.common.BMError;

import java.util.ArrayList;

/**
 * Hears the end of a {@link BMNetwork} request, on the main thread; exactly one method is called.
 */
public interface BaseNetworkRequestCallback {
    void onNetworkRequestSuccessWithResponse(Object response);

    <T> void onNetworkRequestSuccessWithResponse(ArrayList<T> response);

    /**
     * The server answered with an error; the first one is handed on.
     */
    void onNetworkRequestSuccessWithError(BMError error);

    void onNetworkRequestSuccessfullyCompleted();

    /**
     * No answer could be had or read.
     */
    void onNetworkRequestSuccessWithUnexpectedError();

    /**
     * The device clock is more than 5 minutes off the server's.
     */
    void onNetworkRequestSuccessWithDeviceTimeError();
}
