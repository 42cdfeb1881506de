// Stand-in for Firebase Instance ID's com.google.firebase.iid.FirebaseInstanceId: the served library gets
// its token from Google Play services and Firebase's servers, and under Robolectric, with no network, it
// gives none (getToken() stays null even once a FirebaseApp is set up). This one issues the app's instance
// a token of its own, once, and hands the same one back after that.
package com.google.firebase.iid;

import java.util.UUID;

public final class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private final String token;

    private FirebaseInstanceId(String token) {
        this.token = token;
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) instance = new FirebaseInstanceId(UUID.randomUUID().toString().replace("-", ""));
        return instance;
    }

    public String getToken() {
        return token;
    }
}
