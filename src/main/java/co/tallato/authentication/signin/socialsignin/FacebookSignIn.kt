/*
 * Signs in with Facebook Login, asking only for the email permission, and reports results to the
 * config's callback, tagged with signInType. The login result must be forwarded through
 * activityResult to the callback manager, which then invokes the callback registered in signIn. On
 * success, a Graph me request fetches the email before onSignInSuccess fires with the access
 * token. signOut revokes the app's permissions and then logs out locally.
 */
package co.tallato.authentication.signin.socialsignin

import android.content.Intent
import android.os.Bundle
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookAuthorizationException
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.HttpMethod
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult

class FacebookSignIn(private val signInType: String) : SocialSignIn {
    private var callbackManager : CallbackManager? = null
    private var loginManager : LoginManager? = null

    /**
     * Each instance has one callback manager plus the shared LoginManager; this same manager must
     * receive the activityResult calls.
     */
    init {
        callbackManager = CallbackManager.Factory.create()
        loginManager = LoginManager.getInstance()

    }

    override fun signIn(socialSignInConfig: SocialSignInConfig?) {
        val emailPermission = listOf("email")

        loginManager?.logInWithReadPermissions(socialSignInConfig?.activity, emailPermission)
        // The callback is registered after login starts, on every signIn call. It runs only once
        // activityResult forwards the login result to the callback manager.
        loginManager?.registerCallback(callbackManager, object : FacebookCallback<LoginResult?> {
            override fun onSuccess(loginResult: LoginResult?) {
                loginResult?.let {
                    callGraphAPI(it.accessToken, socialSignInConfig)
                }
            }

            override fun onCancel() {
                socialSignInConfig?.callback?.onSignInError(null, "Sign In Canceled", signInType)
            }

            override fun onError(exception: FacebookException) {

                // An authorization error with a current token logs out that session before the
                // error is reported.
                if (exception is FacebookAuthorizationException) {
                    if (AccessToken.getCurrentAccessToken() != null) {
                        LoginManager.getInstance().logOut()
                    }
                }
                socialSignInConfig?.callback?.onSignInError(null, exception.localizedMessage, signInType)
            }
        })
    }

    /**
     * Requests only the email field for the token's user. Email stays null when the response has
     * no JSON or no email key, and no display name is ever reported.
     */
    private fun callGraphAPI(accessToken: AccessToken, socialSignInConfig: SocialSignInConfig?) {
        val request = GraphRequest.newMeRequest(
            accessToken,
            GraphRequest.GraphJSONObjectCallback { object1, response ->
                val json = response.jsonObject
                var email: String? = null
                if (json != null) {
                    if (json.has("email")) {
                        email = json.getString("email")
                    }
                }
                socialSignInConfig?.callback?.onSignInSuccess(accessToken.token, email, null, signInType)
            })
        val parameters = Bundle()
        parameters.putString("fields", "email")
        request.parameters = parameters
        request.executeAsync()
    }

    override fun activityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        socialSignInConfig: SocialSignInConfig?
    ) {
        callbackManager?.onActivityResult(requestCode, resultCode, data)

    }

    /**
     * Sends a DELETE to the user's permissions endpoint, then logs out locally once the request
     * completes, whatever the response.
     */
    override fun signOut() {
        GraphRequest(
            AccessToken.getCurrentAccessToken(), "/me/permissions/", null,
            HttpMethod.DELETE,
            object : GraphRequest.Callback {
                override fun onCompleted(response: GraphResponse) {
                    LoginManager.getInstance().logOut()
                }
            }
        ).executeAsync()
    }
}
