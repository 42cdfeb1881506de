/*
 * Loads the url argument into a JavaScript-enabled WebView and reports the page to analytics,
 * using the title argument or, without one, the url. The default client from getWebViewClient
 * shows the progress bar when a page starts and hides it when the page finishes. A subclass that
 * overrides the client gets that behaviour only if its own client calls showLoading and
 * hideLoading.
 */
package co.tallato.webview

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.analytics.AnalyticsPlatformAdapter
import javax.inject.Inject

/**
 * Shows the page of the "url" argument; subclasses may give their own WebViewClient.
 */
open class WebViewFragment : Fragment() {

    @Inject
    lateinit var analyticsPlatformAdapter: AnalyticsPlatformAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injecting in onCreate sets analyticsPlatformAdapter before onViewCreated reports the
        // page.
        CustomerMobileApp.component.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_web_view, container, false)

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! makes a layout without this id fail at once rather than later.
        val webView = view.findViewById<WebView>(R.id.webView)!!
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = getWebViewClient()
        // Without a url argument nothing is loaded and nothing is reported.
        arguments?.getString("url")?.let {
            webView.loadUrl(it)
            analyticsPlatformAdapter.webViewPageDisplayed(arguments?.getString("title") ?: it)
        }
    }

    open fun getWebViewClient(): WebViewClient = object : WebViewClient() {
        override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            showLoading()
        }

        override fun onPageFinished(view: WebView, url: String?) {
            super.onPageFinished(view, url)
            hideLoading()
        }
    }

    fun showLoading() {
        // A call made after the view is destroyed does nothing, because view is null then.
        view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
    }

    fun hideLoading() {
        view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
    }

    companion object {
        @JvmStatic
        fun newInstance(url: String, title: String?): WebViewFragment = WebViewFragment().apply {
            arguments = Bundle().apply {
                putString("url", url)
                putString("title", title)
            }
        }
    }
}
