// Stand-in for Firebase Authentication's com.google.firebase.auth.AuthCredential (not served here).
package com.google.firebase.auth;

public abstract class AuthCredential {
}
