/*
 * Inflates the image layout and, once the view exists, fills its image view with a drawable looked
 * up through confHelper, labelling it for accessibility with the activity's title extra.
 */
package co.tallato.static_resource

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.base.BaseMvvmFragment

/**
 * Shows a bundled static image: the drawable named by the hosting activity's "filename" extra
 * (a basename with the locale, no extension).
 */
class ImageRendererFragment : BaseMvvmFragment() {

    /**
     * Fills the fragment's injected fields from the app component; onViewCreated relies on
     * confHelper being set.
     */
    override fun onInject() {
        CustomerMobileApp.component.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_image_renderer, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no activity, no intent or no filename extra, the method returns and the image view
        // stays as inflated.
        val filename = activity?.intent?.getStringExtra("filename") ?: return
        view.requireViewById<ImageView>(R.id.iv_static_image).apply {
            setImageDrawable(confHelper.getDrawableByName(filename))
            // A missing title leaves the content description null.
            contentDescription = activity?.intent?.getStringExtra("title")
        }
    }
}
