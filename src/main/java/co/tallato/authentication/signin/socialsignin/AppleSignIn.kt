/*
 * Signs in with Apple through the Firebase OAuth provider flow and reports the outcome to the
 * config's callback, tagged with signInType. signIn builds the provider, starts the provider
 * activity and attaches listeners to the returned task. Success goes to handleAppleSignInSuccess,
 * which extracts the token, email and name; failure reports the exception message. activityResult
 * does nothing, since the outcome arrives through the task. signOut signs out of Firebase.
 */
package co.tallato.authentication.signin.socialsignin

import android.content.Intent
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.OAuthCredential
import com.google.firebase.auth.OAuthProvider
import com.google.firebase.auth.UserInfo

class AppleSignIn(private val signInType: String) : SocialSignIn {

    override fun signIn(socialSignInConfig: SocialSignInConfig?) {
        val auth = FirebaseAuth.getInstance()
        // The language tag has its hyphens replaced with underscores, so en-US becomes en_US, and
        // is passed as the provider's locale parameter.
        val locale: String? = socialSignInConfig?.activity?.resources?.configuration?.locale?.toLanguageTag()?.replace("-", "_")
        val provider = locale?.let {
            OAuthProvider.newBuilder("apple.com")
                .setScopes(mutableListOf("name", "email"))
                .addCustomParameter("locale", it)
                .build()
        } as OAuthProvider

        socialSignInConfig?.activity?.let {
            // Null when the config's activity has no activity; in that case no listeners are
            // attached and no callback fires.
            val pendingResultTask: Task<AuthResult>? =
                it.activity?.let { it1 ->
                    auth.startActivityForSignInWithProvider(
                        it1,
                        provider
                    )
                }

            pendingResultTask?.addOnSuccessListener(object : OnSuccessListener<AuthResult> {
                override fun onSuccess(result: AuthResult?) {
                    handleAppleSignInSuccess(result, socialSignInConfig)
                }
            })
                ?.addOnFailureListener(object : OnFailureListener {
                    override fun onFailure(e: Exception) {
                        socialSignInConfig.callback?.onSignInError(null, e.localizedMessage, signInType)
                    }
                })
        }
    }

    /**
     * Reports the OAuth ID token, the user's email and the display name of the second provider
     * entry. The name stays empty with fewer than two entries, and the token stays empty when the
     * credential is not an OAuthCredential.
     */
    private fun handleAppleSignInSuccess(authResult: AuthResult?, socialSignInConfig: SocialSignInConfig?) {
        val mUser = authResult?.user

        var fullName: String? = ""
        var authToken: String? = ""

        if (mUser != null && mUser.providerData != null && mUser.providerData.size > 1) {
            fullName = (mUser.providerData[1] as UserInfo).displayName
        }

        val email = mUser?.email
        authResult?.credential?.let {
            if (it is OAuthCredential){
                authToken = it.idToken!!
            }
        }
        socialSignInConfig?.callback?.onSignInSuccess(authToken, email, fullName, signInType)
    }

    override fun signOut() {
        FirebaseAuth.getInstance().signOut()
    }

    override fun activityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        socialSignInConfig: SocialSignInConfig?
    ) {
        // No operation return
    }
}
