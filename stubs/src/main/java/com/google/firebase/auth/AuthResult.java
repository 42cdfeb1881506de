// Stand-in for Firebase Authentication's com.google.firebase.auth.AuthResult (not served here):
// the signed-in user and the provider's credential.
package com.google.firebase.auth;

public class AuthResult {

    private final FirebaseUser user;
    private final AuthCredential credential;

    AuthResult(FirebaseUser user, AuthCredential credential) {
        this.user = user;
        this.credential = credential;
    }

    public FirebaseUser getUser() {
        return user;
    }

    public AuthCredential getCredential() {
        return credential;
    }
}
