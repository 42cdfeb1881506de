/*
 * Contract for a sign-in provider: signIn starts the flow, and activityResult must receive the
 * host's forwarded result.
 */
package co.tallato.authentication.signin.socialsignin

import android.content.Intent

interface SocialSignIn {
    fun signIn(socialSignInConfig: SocialSignInConfig?)
    fun activityResult(requestCode: Int, resultCode: Int, data: Intent?, socialSignInConfig: SocialSignInConfig?)
    fun signOut()
}
