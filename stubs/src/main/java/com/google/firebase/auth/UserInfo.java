// Stand-in for Firebase Authentication's com.google.firebase.auth.UserInfo (not served here).
package com.google.firebase.auth;

public interface UserInfo {

    String getEmail();

    String getDisplayName();
}
