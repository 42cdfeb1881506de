package co.tallato.data

import android.app.Application
import co.tallato.sdk.TallatoSDK

/**
 * A signed-in SDK session for the stores keyed by the auth token.
 */
object TestSession {
    fun signIn(application: Application, token: String = "token") {
        TallatoSDK.setupEnvironment("agency", "client", "http://localhost:9/", "http://localhost:9/", "")
        TallatoSDK.initInBackground(application, null, null)
        // Keeps the token; the profile request it returns is not subscribed.
        TallatoSDK.doLogin(token)
    }
}
