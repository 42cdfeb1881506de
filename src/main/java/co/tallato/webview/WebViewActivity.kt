package co.tallato.webview

import android.os.Bundle
import co.tallato.R
import co.tallato.base.ToolbarActivity

/**
 * Shows a page: the "url" and "title" extras, or an extra holding a map of one title to its url.
 * "pdfsupport" opens PDF links through a viewer.
 */
class WebViewActivity : ToolbarActivity() {

    override fun getLayoutRes(): Int = R.layout.activity_web_view

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var url = intent.getStringExtra("url")
        var title = intent.getStringExtra("title")
        if (url == null) {
            // The settings screens pass a map of one title to its url, under a key of their own.
            intent.extras?.keySet()
                    ?.mapNotNull { intent.extras?.get(it) as? Map<*, *> }
                    ?.firstOrNull()?.entries?.firstOrNull()?.let {
                        title = it.key as? String
                        url = it.value as? String
                    }
        }
        setToolbarTitle(title)
        val pageUrl = url ?: return
        if (savedInstanceState == null) {
            val fragment = if (intent.getBooleanExtra("pdfsupport", false))
                PdfSupportWebViewFragment.newInstance(pageUrl, title ?: "")
            else
                WebViewFragment.newInstance(pageUrl, title)
            supportFragmentManager.beginTransaction().replace(R.id.fragment, fragment).commit()
        }
    }
}
