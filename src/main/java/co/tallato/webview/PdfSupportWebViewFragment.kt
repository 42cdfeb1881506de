/*
 * Shows web pages in a WebViewFragment and sends PDF links through the Google Docs viewer, using a
 * custom WebViewClient that also drives the base fragment's loading indicator. onPageStarted
 * records the page title, shouldOverrideUrlLoading wraps PDF links, and onPageFinished reloads the
 * viewer URL while the title is unchanged, counting attempts in urlRetryCount. Every error
 * callback here hides the loading indicator, and an SSL error asks the user whether to continue.
 */
package co.tallato.webview

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Bundle
import android.webkit.HttpAuthHandler
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity

import co.tallato.R

import timber.log.Timber

class PdfSupportWebViewFragment : WebViewFragment() {

    private var isRedirectUrl: Boolean = false
    /**
     * Counts consecutive reloads of the Docs viewer URL and is reset to 0 when a finished page
     * needs no retry, so each new load gets the full number of retries.
     */
    private var urlRetryCount: Int = 0
    private var lastPageTitle: String = ""

    override fun getWebViewClient(): WebViewClient {
        return object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                isRedirectUrl = false
                // onPageFinished compares against this title and treats an unchanged title as the
                // viewer not having rendered yet.
                lastPageTitle = view.title ?: ""
                showLoading()
            }

            /**
             * Older error callback with a numeric error code; it only logs the error and hides the
             * indicator.
             */
            @SuppressLint("BinaryOperationInTimber")
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String, failingUrl: String) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                hideLoading()
                Timber.i("onReceivedError() called with: errorCode = [$errorCode], description = [" +
                        "$description], failingUrl = [$failingUrl]")
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Opens PDF links that are not already on Google Drive/Docs in the Google Docs viewer
                return if (url.endsWith(".pdf") && !url.contains("drive.google.com") && !url.contains("docs.google.com")) {
                    // The result contains docs.google.com, so if it comes back through this check
                    // it is not wrapped a second time.
                    val PDF_VIEWER_URL = "https://docs.google.com/gview?embedded=true&url="
                    view.stopLoading()
                    view.clearCache(false)
                    view.loadUrl("$PDF_VIEWER_URL$url")
                    isRedirectUrl = true
                    // Returning true keeps the WebView from loading the original PDF URL itself.
                    true
                } else {
                    false
                }
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                hideLoading()
                // Reloads the Google Docs viewer while the page title is unchanged, up to a limited number of retries.
                if (view.title == lastPageTitle &&
                        url.contains("https://docs.google.com/gview?embedded=true&url=") && urlRetryCount <= 7) {
                    // The check is <= 7, so counts 0 through 7 each allow one reload, which makes
                    // at most 8 reloads. At a count of 8 the next finish takes the else branch and
                    // resets the count to 0.
                    urlRetryCount++
                    view.loadUrl(url)
                } else {
                    urlRetryCount = 0
                }
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // With no attached activity no dialog can be built, so the method returns without
                // hiding the indicator or answering the handler.
                val activity: FragmentActivity = activity ?: return
                hideLoading()
                val alert = AlertDialog.Builder(activity)
                alert.setMessage(R.string.login_popup_notification_error_ssl_cert_invalid)
                // The load waits for the user's choice: proceed continues despite the certificate
                // error, and cancel stops the load.
                alert.setPositiveButton(R.string.continuee) { _, _ -> handler?.proceed() }
                alert.setNegativeButton(R.string.popup_cancel) { _, _ -> handler?.cancel() }
                alert.create().show()
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                Timber.e("onReceivedError() called with: view = [ %s ], request = [%s], error = [%s]", view, request, error)
                hideLoading()
            }

            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                super.onReceivedHttpError(view, request, errorResponse)
                Timber.e("onReceivedHttpError() called with: view = [%s], request = [%s], errorResponse = [%s]", view, request, errorResponse)
                hideLoading()
            }

            override fun onReceivedHttpAuthRequest(view: WebView?, handler: HttpAuthHandler, host: String?, realm: String?) {
                handler.proceed("YOUR_HTTP_AUTH_USERNAME", "YOUR_HTTP_AUTH_PASSWORD")
            }

        }
    }

    companion object {
        /**
         * Creates a new instance of PdfSupportWebViewFragment.
         *
         * @param url A URL to be loaded.
         * @param title Set the title to be displayed in the UI.
         * @return A PdfSupportWebViewFragment instance.
         */
        @JvmStatic
        fun newInstance(url: String, title: String): PdfSupportWebViewFragment {
            // The framework keeps fragment arguments when the fragment is recreated, so url and
            // title outlive configuration changes.
            val fragment = PdfSupportWebViewFragment()
            val bundle = Bundle()
            bundle.putString("url", url)
            bundle.putString("title", title)
            fragment.arguments = bundle
            return fragment
        }
    }

}
