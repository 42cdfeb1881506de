// Stand-in for Google Sign-In's com.google.android.gms.auth.api.signin.GoogleSignInOptions
// (play-services-auth, not served here). The stand-in's account always carries its ID token and
// e-mail, so the options ask for nothing more.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    public static final class Builder {

        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestIdToken(String serverClientId) {
            return this;
        }

        public Builder requestEmail() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
