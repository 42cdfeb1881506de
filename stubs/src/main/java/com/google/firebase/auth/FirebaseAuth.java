// Stand-in for Firebase Authentication's com.google.firebase.auth.FirebaseAuth (not served here).
// A provider sign-in hands back the account set by signInAs (a test) or by the system properties
// tallato.firebase_id_token, tallato.firebase_email and tallato.firebase_name (the run); with no
// account set it fails, as a cancelled sign-in does.
package com.google.firebase.auth;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Arrays;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private static String idToken, email, name;
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** Stand-in only: the account the next sign-ins hand back; a null token makes them fail. */
    public static void signInAs(String idToken, String email, String name) {
        FirebaseAuth.idToken = idToken;
        FirebaseAuth.email = email;
        FirebaseAuth.name = name;
    }

    public Task<AuthResult> startActivityForSignInWithProvider(Activity activity, OAuthProvider provider) {
        String token = idToken != null ? idToken : System.getProperty("tallato.firebase_id_token");
        if (token == null) {
            return Tasks.forException(new Exception("The sign-in was cancelled."));
        }
        String mail = idToken != null ? email : System.getProperty("tallato.firebase_email");
        String displayName = idToken != null ? name : System.getProperty("tallato.firebase_name");
        // Like Firebase: the first entry is Firebase's own, the second the provider's.
        currentUser = new FirebaseUser(mail, displayName, Arrays.asList(
                new FirebaseUser(mail, null, null), new FirebaseUser(mail, displayName, null)));
        return Tasks.forResult(new AuthResult(currentUser, new OAuthCredential(token)));
    }

    public void signOut() {
        currentUser = null;
    }
}
