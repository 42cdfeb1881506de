// Stand-in for Firebase Authentication's com.google.firebase.auth.OAuthCredential (not served
// here): the provider's ID token of a sign-in.
package com.google.firebase.auth;

public class OAuthCredential extends AuthCredential {

    private final String idToken;

    OAuthCredential(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
