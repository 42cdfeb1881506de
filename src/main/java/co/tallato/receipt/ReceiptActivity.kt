/*
 * Hosts the receipt screen: it reads an Order under the "Receipt" extra and, only when one is
 * present, sets the title and places a ReceiptFragment in the container; otherwise the container
 * stays empty.
 */
package co.tallato.receipt

import android.os.Bundle

import co.tallato.R
import co.tallato.base.MasterActivity
import co.tallato.sdk.model.common.Order

class ReceiptActivity : MasterActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    val receipts = intent.getParcelableExtra<Order>("Receipt")
    receipts?.run {
      setToolbarTitle(getString(R.string.purchase_history_receipt))
      supportFragmentManager
          .beginTransaction()
          .replace(
              R.id.receipt_container,
              ReceiptFragment.newInstance(this),
          )
          .commit()
    }
  }

  override fun getLayoutRes(): Int {
    return R.layout.activity_receipt
  }

  override fun useHamburgerMenu(): Boolean {
    return false
  }
}
