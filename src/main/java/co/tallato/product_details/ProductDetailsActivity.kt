/*
 * Screen that shows one product's details, with its toolbar titled from the EntityResult passed in
 * the intent.
 */
package co.tallato.product_details

import android.os.Bundle
import co.tallato.R
import co.tallato.base.ToolbarActivity
import co.tallato.sdk.model.product_search.entity.EntityResult

/**
 * Hosts [ProductDetailsActivityFragment] for the product in "selected_entity_result", titled with
 * its name.
 */
class ProductDetailsActivity : ToolbarActivity() {

    override fun getLayoutRes(): Int = R.layout.activity_product_details

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra gives a null title, because the name is read through a safe call.
        setToolbarTitle(intent.getParcelableExtra<EntityResult>("selected_entity_result")?.name)
    }
}
