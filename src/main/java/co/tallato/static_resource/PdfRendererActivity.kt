/*
 * Copies a PDF asset into the cache directory, opens it with the platform PdfRenderer, and lists
 * its pages in a RecyclerView, rendering each page to a bitmap as its row is bound. The adapter
 * and the renderer field share one PdfRenderer, which onDestroy closes.
 */
package co.tallato.static_resource

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.tallato.R
import co.tallato.base.ToolbarActivity
import java.io.File
import java.io.IOException
import timber.log.Timber

/**
 * Shows the bundled PDF asset named by the "filename" extra, one page a row; the "title" extra
 * names the bar.
 */
class PdfRendererActivity : ToolbarActivity() {

    /**
     * Stays null when opening fails; onDestroy then has nothing to close.
     */
    private var renderer: PdfRenderer? = null

    override fun getLayoutRes(): Int = R.layout.activity_pdf_renderer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarTitle(intent.getStringExtra("title"))
        // Any IOException, whether from a missing extra, a missing asset, a failed copy or a
        // failed open, logs, shows a toast and finishes before the list is set up.
        val pdf = try {
            // PdfRenderer needs a seekable file, which a packed asset is not: it is copied to the cache.
            val file = File(cacheDir, intent.getStringExtra("filename") ?: throw IOException("no filename"))
            // Writing the output stream replaces any earlier cache file of the same name, and use
            // closes both streams.
            assets.open(file.name).use { input -> file.outputStream().use { input.copyTo(it) } }
            PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))
        } catch (e: IOException) {
            Timber.e(e)
            Toast.makeText(this, R.string.static_resource_not_found, Toast.LENGTH_LONG).show()
            finish()
            return
        }
        renderer = pdf
        requireViewById<RecyclerView>(R.id.rv_pdf_pages).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = PageAdapter(pdf)
        }
    }

    override fun onDestroy() {
        renderer?.close()
        super.onDestroy()
    }

    /** Renders each page when bound, at the screen's width. */
    private class PageAdapter(private val pdf: PdfRenderer) : RecyclerView.Adapter<PageAdapter.PageHolder>() {

        class PageHolder(val image: ImageView) : RecyclerView.ViewHolder(image)

        override fun getItemCount() = pdf.pageCount

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PageHolder(ImageView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            adjustViewBounds = true
        })

        override fun onBindViewHolder(holder: PageHolder, position: Int) {
            val width = holder.image.resources.displayMetrics.widthPixels
            // use closes the page after rendering. PdfRenderer allows only one open page at a
            // time, so every bind must close its page.
            pdf.openPage(position).use { page ->
                val bitmap = Bitmap.createBitmap(width, width * page.height / page.width, Bitmap.Config.ARGB_8888)
                // A new ARGB_8888 bitmap starts transparent, so the white fill keeps empty areas
                // of the page white.
                bitmap.eraseColor(Color.WHITE)
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                holder.image.setImageBitmap(bitmap)
            }
            // Passes the 1-based page number and the page count, so the first of three pages gets
            // 1 and 3.
            holder.image.contentDescription =
                    holder.image.context.getString(R.string.static_resource_page, position + 1, pdf.pageCount)
        }
    }
}
