/*
 * Receives sign-in outcomes; every value may be null, and both calls echo the provider's type
 * string.
 */
package co.tallato.authentication.signin.socialsignin

interface SocialSignInCallbacks {

    fun onSignInSuccess(accessToken: String?, email: String?, name: String?, signInType: String?)
    fun onSignInError(errorCode: String?, errorMessage: String?, signInType: String?)
}
