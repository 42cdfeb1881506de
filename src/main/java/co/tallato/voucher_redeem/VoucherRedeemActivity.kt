package co.tallato.voucher_redeem

import android.os.Bundle
import co.tallato.R
import co.tallato.base.ToolbarActivity

/**
 * Hosts [VoucherRedeemFragment], where a voucher code is redeemed for passes.
 */
class VoucherRedeemActivity : ToolbarActivity() {

    override fun getLayoutRes(): Int = R.layout.activity_voucher_redeem

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarTitle(getString(R.string.voucher_redeem_title))
    }
}
