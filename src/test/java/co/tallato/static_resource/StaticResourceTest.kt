/*
 * Opens the static resource screens with a title and a bundled file name. The image screen shows
 * the image under that title. The PDF screen finishes with a not-found toast when its file cannot
 * be opened.
 */
package co.tallato.static_resource

import android.content.Intent
import android.widget.ImageView
import co.tallato.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class StaticResourceTest {

    @Test
    fun aBundledImageIsShown() {
        val screen = Robolectric.buildActivity(ImageRendererActivity::class.java,
                Intent().putExtra("title", "Fare Map").putExtra("filename", "camera_material")).setup().get()
        // The title extra is used both as the action bar title and, below, as the image's content
        // description.
        assertEquals("Fare Map", screen.supportActionBar!!.title)
        val image = screen.findViewById<ImageView>(R.id.iv_static_image)
        assertNotNull(image.drawable)
        assertEquals("Fare Map", image.contentDescription)
    }

    @Test
    fun aMissingPdfClosesWithANotice() {
        val screen = Robolectric.buildActivity(PdfRendererActivity::class.java,
                Intent().putExtra("title", "Fare Guide").putExtra("filename", "fare_guide_en-US.pdf")).setup().get()
        // The PDF screen is already finishing once setup returns, and the latest toast is the
        // app's not-found string.
        assertTrue(screen.isFinishing)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.static_resource_not_found), ShadowToast.getTextOfLatestToast())
    }
}
