// Stand-in for the Facebook SDK's com.facebook.AccessToken (facebook-core, not served here): the
// token of a Facebook Login, with the account it vouches for.
package com.facebook;

public final class AccessToken {

    private static AccessToken current;

    private final String token;
    final String email;
    final String name;

    public AccessToken(String token, String email, String name) {
        this.token = token;
        this.email = email;
        this.name = name;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }
}
