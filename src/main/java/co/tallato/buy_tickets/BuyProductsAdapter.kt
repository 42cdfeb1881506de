/*
 * Shows a cart's products, one row each, from a private list that updateProductList replaces. Rows
 * edit the same product objects held in that list: the plus and minus buttons change a quantity
 * within MIN_QUANTITY and MAX_QUANTITY, and the remove button drops the product. Both then pass a
 * copy of the list back to the fragment. The isFareMedium flag picks which label a subscribed
 * product shows.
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
import co.tallato.shopping_cart_new.NewShoppingCartActivityFragment
import kotlinx.android.synthetic.main.shopping_cart_item.view.*
import javax.inject.Inject

/**
 * The cart's products with their quantities (1 to 10 each). A quantity change updates the cart's
 * total; a removal also saves the cart.
 */
class BuyProductsAdapter(private val fragment: NewShoppingCartActivityFragment, private val isFareMedium: Boolean) :
    RecyclerView.Adapter<BuyProductsAdapter.CartItemViewHolder>() {

    @Inject
    lateinit var confHelper: ConfHelper

    /**
     * Owned by the adapter; the fragment only ever receives copies made with toList.
     */
    private val products = mutableListOf<EntityResult>()

    init {
        CustomerMobileApp.component.inject(this)
    }

    fun updateProductList(products: List<EntityResult>?) {
        this.products.clear()
        // A null list leaves the adapter empty.
        products?.let { this.products.addAll(it) }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CartItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.shopping_cart_item, parent, false))

    override fun onBindViewHolder(holder: CartItemViewHolder, position: Int) = holder.bind(products[position])

    override fun getItemCount(): Int = products.size

    inner class CartItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(product: EntityResult) {
            itemView.tv_product_name.text = product.name
            // Shows price times quantity, so a price of 2.5 with quantity 3 gives 7.5, formatted
            // with the configured currency symbol.
            itemView.tv_product_amount.text =
                confHelper.getConfigurationPurchaseOptionsCurrencySymbol(product.salePrice * product.quantity)
            itemView.quantity.text = product.quantity.toString()
            val subscribe = itemView.subscribe
            subscribe.visibility = if (product.isCreateSubscription) View.VISIBLE else View.GONE
            subscribe.setText(if (isFareMedium) R.string.pass_auto_renewals_shopping_cart_auto_renewed else R.string.shopping_cart_subscribed)
            itemView.increaseQuantity.setOnClickListener { changeQuantity(product, 1) }
            itemView.decreaseQuantity.setOnClickListener { changeQuantity(product, -1) }
            itemView.removeProduct.setOnClickListener {
                // Removes the first element equal to this product.
                products.remove(product)
                notifyDataSetChanged()
                fragment.updateShoppingCart(products.toList())
            }
        }
    }

    private fun changeQuantity(product: EntityResult, change: Int) {
        // The step is skipped when it would leave 1..10, as with 10 + 1 or 1 − 1; otherwise the
        // quantity changes on the shared object itself.
        if (product.quantity + change in MIN_QUANTITY..MAX_QUANTITY) {
            product.quantity += change
            notifyDataSetChanged()
            // Sends a copy of the whole list, not just the changed product.
            fragment.updateEntityResultList(products.toList())
        }
    }

    companion object {
        private const val MIN_QUANTITY = 1
        private const val MAX_QUANTITY = 10
    }
}
