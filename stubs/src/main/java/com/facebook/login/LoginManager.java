// Stand-in for the Facebook SDK's com.facebook.login.LoginManager (facebook-login, not served here).
// A login starts the login activity; its result hands back the account set by signInAs (a test) as
// the current token, and is a cancel when the activity was cancelled or no account is set.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class LoginManager {

    /** The request code of Facebook Login's activity. */
    private static final int LOGIN_REQUEST_CODE = 0xface;
    private static final LoginManager INSTANCE = new LoginManager();
    private static AccessToken account;
    private Set<String> permissions = Collections.emptySet();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** Stand-in only: the account the next logins hand back; a null token makes them a cancel. */
    public static void signInAs(String token, String email, String name) {
        account = token != null ? new AccessToken(token, email, name) : null;
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        this.permissions = new HashSet<>(permissions);
        fragment.startActivityForResult(new Intent("com.facebook.LOGIN"), LOGIN_REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Registry) callbackManager).register(LOGIN_REQUEST_CODE, (requestCode, resultCode, data) -> {
            if (resultCode != Activity.RESULT_OK || account == null) {
                callback.onCancel();
                return true;
            }
            AccessToken.setCurrentAccessToken(account);
            callback.onSuccess(new LoginResult(account, permissions, Collections.emptySet()));
            return true;
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
