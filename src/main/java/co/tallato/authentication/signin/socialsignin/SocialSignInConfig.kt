/*
 * Pairs the fragment that launches sign-in and supplies resources with the callback receiving
 * results.
 */
package co.tallato.authentication.signin.socialsignin

import androidx.fragment.app.Fragment

data class SocialSignInConfig(var activity: Fragment? = null, var callback:
SocialSignInCallbacks? = null)
