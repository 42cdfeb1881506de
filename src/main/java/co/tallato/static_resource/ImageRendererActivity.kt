package co.tallato.static_resource

import android.os.Bundle
import co.tallato.R
import co.tallato.base.ToolbarActivity
import co.tallato.widgets.util.replaceFragment

/**
 * Hosts ImageRendererFragment, which reads the "filename" extra; the "title" extra names the bar.
 */
class ImageRendererActivity : ToolbarActivity() {

    override fun getLayoutRes(): Int = R.layout.activity_toolbar_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarTitle(intent.getStringExtra("title"))
        if (savedInstanceState == null) {
            replaceFragment(this, ImageRendererFragment(), R.id.fragment)
        }
    }
}
