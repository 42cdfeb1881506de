/*
 * Screen that hosts SelectRetailerFragment. It passes along the barcode detail, order amount and
 * two wallet-load flags from its launch intent. The same flags later decide where Back goes once
 * the fragment back stack is empty.
 */
package co.tallato.incomm

import android.content.Intent
import android.os.Bundle

import androidx.core.app.TaskStackBuilder

import co.tallato.R
import co.tallato.base.ToolbarActivity
import co.tallato.domain.model.incomm.IncommBarcodeDetail
import co.tallato.payment_methods.PaymentMethodsActivity
import co.tallato.use_tickets.UseTicketsActivity
import co.tallato.widgets.util.replaceFragment

class SelectRetailerActivity : ToolbarActivity() {

    /**
     * Set once in onCreate and read only by onBackPressed.
     */
    private var isIntentForWalletLoad = false
    private var isIntentFromHistoryWalletLoad = false

    override fun getLayoutRes() = R.layout.activity_select_retailer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setToolbarTitle(getString(R.string.incomm_toolbar_title_select_store))

        // Missing extras fall back to null, 0 and false.
        val incommBarcodeDetail = intent.getParcelableExtra<IncommBarcodeDetail>("INCOMM_BARCODE_DETAIL")
        val storeOrderAmount = intent.getIntExtra("ORDER_INCOMM_AMOUNT", 0)
        isIntentForWalletLoad = intent.getBooleanExtra("INCOMM_WALLET_LOAD", false)
        isIntentFromHistoryWalletLoad = intent.getBooleanExtra("INCOMM_HISTORY_WALLET_LOAD", false)
        // This runs on every onCreate, including recreation after a configuration change, so a new
        // fragment replaces the previous one each time.
        replaceFragment(
            this@SelectRetailerActivity,
            SelectRetailerFragment.newInstance(
                incommBarcodeDetail,
                storeOrderAmount,
                isIntentForWalletLoad,
                isIntentFromHistoryWalletLoad
            ),
            R.id.fragment
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result code of 117 from any launched activity closes this screen. The request code is
        // not checked.
        if (resultCode == 117) {
            finish()
        }
    }

    override fun onBackPressed() {
        // Fragments on the back stack are popped before any of the custom routes apply.
        if (supportFragmentManager.backStackEntryCount > 0) {
            super.onBackPressed()
        } else if (isIntentForWalletLoad) {
            finish()
        } else if (isIntentFromHistoryWalletLoad) {
            // Starts PaymentMethodsActivity together with its declared parent activities as a
            // fresh stack. This activity is not finished explicitly.
            val parentIntent = Intent(this, PaymentMethodsActivity::class.java)
            TaskStackBuilder.create(this)
                .addNextIntentWithParentStack(parentIntent)
                .startActivities()
        } else {
            // The default route opens UseTicketsActivity, with an extra marking the visit as
            // coming from this flow.
            val parentIntent = Intent(this, UseTicketsActivity::class.java).apply {
                putExtra("INTENT_INCOMM_USE_TICKET", true)
            }

            TaskStackBuilder.create(this)
                .addNextIntentWithParentStack(parentIntent)
                .startActivities()
        }
    }
}
