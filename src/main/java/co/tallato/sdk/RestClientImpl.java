package co.tallato.sdk;

import android.app.Application;

import co.tallato.Conf;

/**
 * Holds what the SDK's REST requests need from the app: the application and its conf.
 */
public class RestClientImpl {
    private static Application application;
    private static Conf conf;
    private static boolean debug;

    public static void setApplication(Application application, Conf conf, boolean debug) {
        RestClientImpl.application = application;
        RestClientImpl.conf = conf;
        RestClientImpl.debug = debug;
    }
}
