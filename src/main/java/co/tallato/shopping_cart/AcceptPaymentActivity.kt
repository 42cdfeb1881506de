/*
 * Hosts the payment screen in a toolbar activity and passes the Google Pay result, which arrives
 * at the activity, on to that screen.
 */
package co.tallato.shopping_cart

import android.content.Intent
import android.os.Bundle
import co.tallato.R
import co.tallato.base.ToolbarActivity
import co.tallato.widgets.util.replaceFragment

class AcceptPaymentActivity : ToolbarActivity() {

    override fun getLayoutRes(): Int = R.layout.activity_toolbar_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setToolbarTitle(getString(R.string.accept_payment_title))
        // Adds the fragment only on a fresh start. After recreation the fragment manager restores
        // it, and adding it again would put a second copy into R.id.fragment.
        if (savedInstanceState == null) {
            replaceFragment(this, AcceptPaymentFragment.newInstance(), R.id.fragment)
        }
    }

    /** The Google Pay sheet answers the activity; the payment screen places the order. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the Google Pay request code is passed on to the fragment in R.id.fragment.
        if (requestCode == AcceptPaymentFragment.LOAD_PAYMENT_DATA_REQUEST_CODE) {
            supportFragmentManager.findFragmentById(R.id.fragment)?.onActivityResult(requestCode, resultCode, data)
        }
    }
}
