/*
 * Hosts the retailer details screen: it copies the barcode detail, store, order amount and two
 * wallet-load flags from its launching intent into a RetailerDetailsFragment placed in
 * R.id.fragment, and while in landscape it turns the back press into a switch to portrait.
 */
package co.tallato.incomm.retailer_details

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import co.tallato.R
import co.tallato.base.ToolbarActivity
import co.tallato.domain.model.incomm.Incomm
import co.tallato.domain.model.incomm.IncommBarcodeDetail
import co.tallato.widgets.util.replaceFragment

class RetailerDetailsActivity : ToolbarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarTitle(getString(R.string.incomm_toolbar_title_store_details))
        val incommBarcode: IncommBarcodeDetail? = intent?.getParcelableExtra("INCOMM_BARCODE_DETAIL")
        val store: Incomm? = intent?.getParcelableExtra("INCOMM_STORE")
        // A missing amount extra becomes 0 and missing flags become false, so the fragment always
        // gets concrete values for these three.
        val orderAmount = intent.getIntExtra("ORDER_INCOMM_AMOUNT", 0)
        val isIntentForWalletLoad = intent.getBooleanExtra("INCOMM_WALLET_LOAD", false)
        val isIntentFromHistoryWalletLoad = intent.getBooleanExtra("INCOMM_HISTORY_WALLET_LOAD", false)
        replaceFragment(RetailerDetailsFragment.newInstance(store, incommBarcode,
                orderAmount, isIntentForWalletLoad, isIntentFromHistoryWalletLoad), R.id.fragment)
    }

    override fun onBackPressed() {
        // In landscape, back only requests portrait, so leaving the screen then takes a second
        // press.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            super.onBackPressed()
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_retailer_details
    }
}
