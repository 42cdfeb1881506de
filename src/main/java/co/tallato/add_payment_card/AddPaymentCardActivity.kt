/*
 * Hosts the add-card layout with screen capture blocked. It presets a cancelled result that echoes
 * the caller's shopping-cart flag.
 */
package co.tallato.add_payment_card

import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.view.WindowManager

import co.tallato.R
import co.tallato.base.MasterActivity

class AddPaymentCardActivity : MasterActivity() {

    override fun getLayoutRes(): Int {
        return R.layout.activity_add_payment_card
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE keeps card details out of screenshots and the recent-apps preview.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        setToolbarTitle(R.string.screen_title_add_payment_card)
        makeAnnouncementForTitle(getString(R.string.screen_title_add_payment_card))

        // A cancelled result is set up front, so backing out still returns the
        // shopping_cart_intent flag unless a later setResult replaces it.
        val resultCode = RESULT_CANCELED
        val intent = Intent()
        intent.putExtra("shopping_cart_intent", getIntent().getBooleanExtra("shopping_cart_intent", false))
        setResult(resultCode, intent)
    }

    override fun useHamburgerMenu(): Boolean = false
}
