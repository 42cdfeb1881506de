/*
 * Shows the purchase-history screen in the shared toolbar layout, with an OrderHistoryFragment
 * placed in its fragment container.
 */
package co.tallato.purchase_history

import android.os.Bundle
import co.tallato.R
import co.tallato.base.ToolbarActivity
import co.tallato.widgets.util.replaceFragment

class OrderHistoryActivity : ToolbarActivity() {

    override fun getLayoutRes(): Int = R.layout.activity_toolbar_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // OrderHistoryFragment reads the activity title for its loading text.
        title = getString(R.string.screen_title_purchase_history)
        setToolbarTitle(title.toString())
        // After a restore, the fragment manager brings back the earlier fragment, so adding one
        // only on first creation avoids a duplicate.
        if (savedInstanceState == null) {
            replaceFragment(this, OrderHistoryFragment(), R.id.fragment)
        }
    }
}
