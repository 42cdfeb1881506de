/*
 * Hosts the store. It sets the toolbar title and, on first creation only, records the screen view
 * and adds a filters fragment whose type a resource flag chooses.
 */
package co.tallato.buy_tickets

import android.os.Bundle
import co.tallato.R
import co.tallato.base.ToolbarActivity
import co.tallato.buy_tickets.filters.NewStoreFiltersFragment
import co.tallato.buy_tickets.filters.StoreFiltersFragment
import co.tallato.helpers.AppConstants

/**
 * The store: the filters fragment in fragmentContainer, then the products they find. A product,
 * fare or repurchased pass named in the intent skips the filters.
 */
class BuyTicketsActivity : ToolbarActivity() {

    /**
     * Each getter reads its intent extra again on every access and returns null when the extra is
     * absent.
     */
    val productUUID: String? get() = intent.getStringExtra(AppConstants.PRODUCT_UUID)
    val fareId: String? get() = intent.getStringExtra("fare_id")
    val productUUIDOfRepurchasePass: String? get() = intent.getStringExtra(AppConstants.PRODUCT_UUID_REPURCHASE)

    override fun getLayoutRes(): Int = R.layout.activity_buy_tickets

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarTitle(getString(R.string.buy_tickets_button_name))
        // After recreation the fragment manager restores the fragment itself, so the fragment is
        // not added twice and the analytics event is not sent again.
        if (savedInstanceState == null) {
            analyticsPlatformAdapter.storeScreenDisplayed(intent.getStringExtra("origin"))
            val filters = if (resources.getBoolean(R.bool.store_multi_level_filters)) NewStoreFiltersFragment() else StoreFiltersFragment()
            supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, filters).commit()
        }
    }
}
