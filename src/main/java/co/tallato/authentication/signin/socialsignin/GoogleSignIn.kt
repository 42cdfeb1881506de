/*
 * Runs Google sign-in for a fragment-hosted screen and reports the outcome through the config's
 * callback. signIn asks for an ID token for the server client ID and the email, creates a client
 * from the fragment's activity and starts the sign-in screen from the fragment. The host must pass
 * its activity result to activityResult, which reads the account from the returned intent. signOut
 * revokes access through the client saved by signIn, so before signIn it does nothing.
 */
package co.tallato.authentication.signin.socialsignin

import android.content.Intent

import co.tallato.R

import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task

class GoogleSignIn(private val signInType: String) : SocialSignIn {
    private var gso: GoogleSignInOptions? = null
    /**
     * activityResult ignores any result whose request code differs from this one.
     */
    private val googleSignInRequestCode = 9001
    private var googleSignInClient: GoogleSignInClient? = null

    override fun signIn(socialSignInConfig: SocialSignInConfig?) {
        gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(socialSignInConfig?.activity?.getString(R.string.server_client_id))
            .requestEmail()
            .build()

        // Stays null when the config, fragment or activity is null, which also leaves signOut with
        // nothing to revoke.
        googleSignInClient = socialSignInConfig?.activity?.activity?.let {
            com.google.android.gms.auth.api.signin.GoogleSignIn.getClient(
                it,
                gso!!
            )
        }
        socialSignInConfig?.activity?.startActivityForResult(
            googleSignInClient?.signInIntent,
            googleSignInRequestCode
        )
    }

    override fun activityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        socialSignInConfig: SocialSignInConfig?
    ) {
        if (requestCode == googleSignInRequestCode) {
            val task = com.google.android.gms.auth.api.signin.GoogleSignIn.getSignedInAccountFromIntent(data)
            handleSignInResult(task, socialSignInConfig)
        }
    }

    private fun handleSignInResult(
        completedTask: Task<GoogleSignInAccount>,
        socialSignInConfig: SocialSignInConfig?
    ) {
        try {
            val account = completedTask.getResult(ApiException::class.java)
            // The ID token goes into the accessToken slot and name is always null; on ApiException
            // the numeric status code is sent as a string.
            socialSignInConfig?.callback?.onSignInSuccess(
                account?.idToken,
                account?.email,
                null,
                signInType
            )
        } catch (e: ApiException) {
            // The ApiException status code indicates the detailed failure reason.
            socialSignInConfig?.callback?.onSignInError(e.statusCode.toString(), e.message, signInType)
        }

    }

    override fun signOut() {
        googleSignInClient?.revokeAccess()
    }
}
