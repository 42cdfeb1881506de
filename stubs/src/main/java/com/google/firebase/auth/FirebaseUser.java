// Stand-in for Firebase Authentication's com.google.firebase.auth.FirebaseUser (not served here):
// the user's e-mail and name, and one entry per provider.
package com.google.firebase.auth;

import java.util.List;

public class FirebaseUser implements UserInfo {

    private final String email;
    private final String displayName;
    private final List<? extends UserInfo> providerData;

    FirebaseUser(String email, String displayName, List<? extends UserInfo> providerData) {
        this.email = email;
        this.displayName = displayName;
        this.providerData = providerData;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    public List<? extends UserInfo> getProviderData() {
        return providerData;
    }
}
