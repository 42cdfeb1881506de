// Stand-in for Google Sign-In's com.google.android.gms.auth.api.signin.GoogleSignIn (play-services-auth,
// not served here). The sign-in activity's result hands back the account set by signInAs (a test);
// with no account set it is a cancel.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    private static GoogleSignInAccount account;

    /** Stand-in only: the account the next sign-ins hand back; a null token makes them a cancel. */
    public static void signInAs(String idToken, String email) {
        account = idToken != null ? new GoogleSignInAccount(idToken, email) : null;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (account == null) {
            return Tasks.forException(new ApiException(new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED)));
        }
        return Tasks.forResult(account);
    }
}
