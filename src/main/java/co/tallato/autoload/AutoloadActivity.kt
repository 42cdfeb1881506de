/*
 * Hosts AutoloadFragment for the fare_media_id extra and puts the title extra on the toolbar. The
 * fragment is added only on first creation, because after recreation the restored fragment is
 * kept.
 */
package co.tallato.autoload

import android.os.Bundle
import co.tallato.base.ToolbarActivity
import co.tallato.widgets.util.replaceFragment

class AutoloadActivity : ToolbarActivity() {
    override fun getLayoutRes(): Int = co.tallato.R.layout.activity_autoload

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarTitle(intent?.extras?.getString("title"))
        if (savedInstanceState == null) {
            replaceFragment(this, AutoloadFragment.newInstance(intent?.extras?.getString("fare_media_id"), null), co.tallato.data.R.id.container)
        }
    }
}
