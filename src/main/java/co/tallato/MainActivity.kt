package co.tallato

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import co.tallato.sdk.TallatoSDK
import rx.Subscription
import timber.log.Timber

/**
 * The web sign-in, started for a result: the accounts server's sign-in page, whose redirect to the
 * app's callback carries the token. RESULT_OK once the session is set up.
 */
class MainActivity : AppCompatActivity() {

    private var subscription: Subscription? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The redirect URL the SDK environment is set up with.
        val callbackUrl = TallatoSDK.fixUrl(BuildConfig.OVERTURE_URL) + "oauth/client/callback"
        val webView = findViewById<WebView>(R.id.webView)!!
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (!url.startsWith(callbackUrl)) return false
                val uri = Uri.parse(url)
                // The token comes in the query or, for the implicit grant, in the fragment.
                val token = uri.getQueryParameter("access_token")
                        ?: uri.fragment?.let { Uri.parse("?$it").getQueryParameter("access_token") }
                if (token == null) finishWith(RESULT_CANCELED) else signIn(token)
                return true
            }
        }
        webView.loadUrl(Uri.parse(TallatoSDK.SDKUtility.getBaseAccountUrl() + "oauth/authorize").buildUpon()
                .appendQueryParameter("client_id", TallatoSDK.SDKUtility.getClientId())
                .appendQueryParameter("redirect_uri", callbackUrl)
                .appendQueryParameter("response_type", "token")
                .build().toString())
    }

    private fun signIn(token: String) {
        subscription = TallatoSDK.doLogin(token).subscribe({ response ->
            if (response.getErrorIfAny() == null) {
                finishWith(RESULT_OK)
            } else {
                TallatoSDK.logout(this)
                finishWith(RESULT_CANCELED)
            }
        }, { error ->
            Timber.e(error)
            TallatoSDK.logout(this)
            finishWith(RESULT_CANCELED)
        })
    }

    private fun finishWith(resultCode: Int) {
        setResult(resultCode)
        finish()
    }

    override fun onDestroy() {
        subscription?.unsubscribe()
        super.onDestroy()
    }
}
