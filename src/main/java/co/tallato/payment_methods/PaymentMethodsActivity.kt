package co.tallato.payment_methods

import android.os.Bundle
import co.tallato.R
import co.tallato.base.ToolbarActivity
import co.tallato.widgets.util.replaceFragment

/**
 * Lists the rider's payment methods. Started with shopping_cart_intent it returns the chosen one
 * under selected_card; AUTOLOAD, HIDE_ADD_PAYMENT and HIDE_DELETE_PAYMENT narrow what it offers.
 */
class PaymentMethodsActivity : ToolbarActivity() {

    override fun getLayoutRes(): Int = R.layout.activity_toolbar_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.screen_title_payment_methods)
        setToolbarTitle(title.toString())
        if (savedInstanceState == null) {
            replaceFragment(this, PaymentMethodsFragment.newInstance(intent.extras), R.id.fragment)
        }
    }
}
