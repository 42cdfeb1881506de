/*
 * Shows a wallet reload screen as two tabs on TabsActivity: an AcceptPaymentFragment and an
 * AutoloadFragment for the same wallet. The wallet is read from the launching intent and written
 * back with a title and reload flags before the base class is created. Activity results are
 * forwarded to the payment tab.
 */
package co.tallato.payment_methods

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable

import androidx.fragment.app.Fragment

import co.tallato.R
import co.tallato.autoload.AutoloadFragment
import co.tallato.base.TabsActivity
import co.tallato.sdk.model.payment_methods.Wallet
import co.tallato.shopping_cart.AcceptPaymentFragment

class LoadMoneyWalletActivity : TabsActivity() {

    private var wallet: Wallet? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // These are written before super.onCreate so the extras are already on the intent when the
        // base activity starts; the cast selects the Parcelable overload of putExtra for the
        // nullable wallet.
        intent.putExtra("title", getString(R.string.payment_load_money))
        wallet = intent.getParcelableExtra("wallet")
        intent.putExtra("reloading_wallet", wallet as Parcelable?)
        intent.putExtra("reload", true)

        super.onCreate(savedInstanceState)
    }

    override fun getFragmentsForTabs(): List<Fragment> {
        val list = ArrayList<Fragment>()

        val acceptPaymentFragment = AcceptPaymentFragment.newInstance()
        val acceptPaymentBundle = Bundle()
        acceptPaymentBundle.putString("title", getString(R.string.shopping_cart_reload))
        acceptPaymentFragment.arguments = acceptPaymentBundle
        list.add(acceptPaymentFragment)

        val autoloadFragment = AutoloadFragment.newInstance(null, wallet)
        val autoloadBundle = Bundle()
        autoloadBundle.putString("title", getString(R.string.autoload_title))
        autoloadFragment.arguments = autoloadBundle
        list.add(autoloadFragment)

        return list
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every AcceptPaymentFragment the manager holds receives the result after the activity's
        // own handling has run.
        supportFragmentManager.fragments.forEach {
            if (it is AcceptPaymentFragment) {
                it.onActivityResult(requestCode, resultCode, data)
            }
        }
    }
}
