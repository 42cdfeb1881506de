/*
 * Shows products in a RecyclerView: setProducts swaps in a whole new list, each row is inflated
 * from buy_tickets_item and filled from one product, and a row tap passes that product to the
 * listener given at construction. The price text is formatted by the injected ConfHelper.
 */
package co.tallato.buy_tickets

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.helpers.ConfHelper
import co.tallato.sdk.model.product_search.entity.EntityResult
import kotlinx.android.synthetic.main.buy_tickets_item.view.*
import javax.inject.Inject

/**
 * The store's products, one row each with name, description and price; a tap reports the product.
 */
class BuyTicketsAdapter(private val productClickListener: (EntityResult) -> Unit) :
    RecyclerView.Adapter<BuyTicketsAdapter.ProductViewHolder>() {

    @Inject
    lateinit var confHelper: ConfHelper

    private val products = mutableListOf<EntityResult>()

    init {
        // Injection must happen here, before any row binds, because bind reads confHelper and
        // reading a lateinit property before it is set throws.
        CustomerMobileApp.component.inject(this)
    }

    fun setProducts(products: List<EntityResult>) {
        // Copying into the adapter's own list means later changes to the caller's list do not show
        // until the next setProducts.
        this.products.clear()
        this.products.addAll(products)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ProductViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.buy_tickets_item, parent, false))

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) = holder.bind(products[position])

    override fun getItemCount(): Int = products.size

    inner class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(product: EntityResult) {
            itemView.tv_product_name.text = product.name
            itemView.tv_product_short_description.text = product.shortDescription
            itemView.tv_product_amount.text =
                confHelper.getConfigurationPurchaseOptionsCurrencySymbol(product.salePrice)
            itemView.setOnClickListener { productClickListener(product) }
        }
    }
}
