/*
 * Checks how WebViewActivity reads its intent extras under Robolectric. The extras come either as
 * a url and title pair or as a map extra under a settings key whose entry gives both. With the
 * pdfsupport flag, the page's WebViewClient sends PDF links through an embedded Google Docs viewer
 * and leaves other links to the WebView. Each test builds the activity through open and reads the
 * URL last loaded from the WebView's shadow.
 */
package co.tallato.webview

import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import co.tallato.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewTest {

    @Test
    fun aPageOpensUnderItsTitle() {
        val screen = open(Intent().putExtra("url", "https://example.org/help.html").putExtra("title", "Help"))
        assertEquals("Help", screen.supportActionBar!!.title)
        assertEquals("https://example.org/help.html", shadowOf(screen.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun theSettingsMapExtraGivesTitleAndUrl() {
        // The single map entry supplies both values: its key must become the action bar title and
        // its value the loaded URL.
        val screen = open(Intent().putExtra("settings/password", hashMapOf("Change Password" to "https://example.org/settings/password")))
        assertEquals("Change Password", screen.supportActionBar!!.title)
        assertEquals("https://example.org/settings/password", shadowOf(screen.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun withPdfSupportAPdfLinkOpensInTheViewer() {
        val screen = open(Intent().putExtra("url", "https://example.org/notice").putExtra("title", "Notice")
                .putExtra("pdfsupport", true).putExtra("notification", true))
        val page = screen.findViewById<WebView>(R.id.webView)
        // A true result means the client handled the load itself. Here it loads the viewer URL
        // checked next, with the PDF address appended unencoded after url=.
        assertTrue(shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, "https://example.org/fares.pdf"))
        assertEquals("https://docs.google.com/gview?embedded=true&url=https://example.org/fares.pdf", shadowOf(page).lastLoadedUrl)
        // A false result leaves the non-PDF link for the WebView to load as usual.
        assertEquals(false, shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, "https://example.org/fares.html"))
    }

    private fun open(intent: Intent): WebViewActivity {
        val screen = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        // Running the queued main-looper tasks lets posted work finish before the assertions read
        // the title and the loaded URL.
        shadowOf(Looper.getMainLooper()).idle()
        return screen
    }
}
