/*
 * Shows the products found for the filters passed in its arguments, and leads from a product to
 * its details and then to the cart. The presenter is built in onCreate, attached in onViewCreated
 * and detached in onDestroyView. Loading starts from onOnline and ends in showProducts or
 * showError, while the empty-state layout shows loading, empty, error or content. A product added
 * on the details screen comes back in onActivityResult, is merged into the cart stored as JSON in
 * shared preferences, and the cart screen opens with the host's intent extras.
 */
package co.tallato.buy_tickets

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.base.BaseMvvmFragment
import co.tallato.domain.model.common.BMError
import co.tallato.product_details.ProductDetailsActivity
import co.tallato.sdk.model.product_search.entity.EntityResult
import co.tallato.sdk.post_body.AppliedFilter
import co.tallato.shopping_cart_new.NewShoppingCartActivity
import co.tallato.widgets.emptystateview.EmptyStateLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_buy_tickets.view.*

/**
 * The products the applied filters find. A product opens its details; the one added there joins
 * the cart ("entity_result_list") and the cart opens.
 */
class BuyTicketsActivityFragment : BaseMvvmFragment(), BuyTicketsView {

    @Inject
    lateinit var sharedPreferences: SharedPreferences

    @Inject
    lateinit var gson: Gson

    private lateinit var presenter: BuyTicketsPresenter
    private lateinit var adapter: BuyTicketsAdapter
    // Stops onOnline and onOffline from reloading or showing an error once a result has arrived;
    // it is cleared with the view, so a new view loads again.
    private var productsLoaded = false

    override fun onInject() {
        CustomerMobileApp.component.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = BuyTicketsPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_buy_tickets, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
        view.filterValues.text = arguments?.getString(ARG_TITLE)
        adapter = BuyTicketsAdapter { openProductDetails(it) }
        view.recyclerView.adapter = adapter
    }

    override fun onOnline() {
        if (!productsLoaded) {
            // A missing argument list becomes empty; the fare medium ID comes from the host
            // activity's intent and may be null.
            val appliedFilters = arguments?.getParcelableArrayList<AppliedFilter>(ARG_APPLIED_FILTERS).orEmpty()
            presenter.loadProducts(appliedFilters, activity?.intent?.getStringExtra("fareMediumId"))
        }
    }

    override fun onOffline() {
        if (!productsLoaded) {
            emptyStateLayout().showError(R.drawable.error_material, R.string.network_connectivity_error, R.string.network_connectivity_error_message)
        }
    }

    override fun onDestroyView() {
        presenter.detachView(retainInstance)
        productsLoaded = false
        super.onDestroyView()
    }

    override fun showLoading() {
        emptyStateLayout().showLoading(R.drawable.box_material, R.string.loading)
    }

    override fun showProducts(products: List<EntityResult>) {
        // Set even for an empty result, so an empty store is not requested again while this view
        // exists.
        productsLoaded = true
        if (products.isEmpty()) {
            emptyStateLayout().showEmpty(R.drawable.box_material, R.string.store_no_products)
            return
        }
        emptyStateLayout().showContent()
        adapter.setProducts(products)
        // A product, fare or repurchased pass named in the intent opens its details at once.
        val buyTicketsActivity = activity as BuyTicketsActivity
        // The cast above needs the host to be BuyTicketsActivity. The match takes the first
        // product whose uuid equals the intent's product or repurchase UUID, or whose legacy
        // product's uuid equals the fare ID; null uuids are excluded, so a missing extra matches
        // nothing.
        products.firstOrNull {
            (it.uuid != null && (it.uuid == buyTicketsActivity.productUUID || it.uuid == buyTicketsActivity.productUUIDOfRepurchasePass))
                    || (it.legacyProduct?.uuid != null && it.legacyProduct?.uuid == buyTicketsActivity.fareId)
        }?.let { openProductDetails(it) }
    }

    override fun showError(bmError: BMError) {
        emptyStateLayout().showContent()
        handleError(bmError)
    }

    // requireView throws when the fragment has no view.
    private fun emptyStateLayout(): EmptyStateLayout = requireView().emptyStateLayout

    private fun openProductDetails(entityResult: EntityResult) {
        val intent = Intent(activity, ProductDetailsActivity::class.java)
        // The chosen product goes to the details screen as an extra, and the outcome comes back in
        // onActivityResult.
        intent.putExtra("selected_entity_result", entityResult)
        startActivityForResult(intent, PRODUCT_DETAILS_REQUEST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val added = data?.getParcelableExtra<EntityResult>("added_entity_result")
        // All three must hold: this request code, the added result code and an added product in
        // the data.
        if (requestCode == PRODUCT_DETAILS_REQUEST && resultCode == PRODUCT_ADDED && added != null) {
            addToCart(added)
            val intent = Intent(activity, NewShoppingCartActivity::class.java)
            // The cart receives whatever extras the store was opened with, plus a Source of
            // "store".
            activity?.intent?.extras?.let { intent.putExtras(it) }
            intent.putExtra("Source", "store")
            startActivity(intent)
        }
    }

    /**
     * The cart holds one organization's products: one of another organization starts a new cart
     * (the details screen asked first). The same product again adds to its quantity.
     */
    private fun addToCart(added: EntityResult) {
        val json = sharedPreferences.getString("entity_result_list", null)
        // A missing preference gives an empty cart; the TypeToken tells Gson the element type of
        // the list.
        val cart: MutableList<EntityResult> = json?.let {
            gson.fromJson<List<EntityResult>>(it, object : TypeToken<List<EntityResult>>() {}.type)?.toMutableList()
        } ?: mutableListOf()
        // Organizations are compared by the legacyUuid of the first item, so a cart of
        // organization A's products is emptied before a product of organization B goes in.
        if (cart.isNotEmpty() && cart[0].organization?.legacyUuid != added.organization?.legacyUuid) {
            cart.clear()
        }
        val same = cart.firstOrNull { it.uuid == added.uuid }
        // A product with the same uuid adds to the quantity, so 2 in the cart plus 1 added gives
        // 3; otherwise the product is appended.
        if (same != null) same.quantity += added.quantity else cart.add(added)
        // apply stores the new value at once and writes it to disk in the background.
        sharedPreferences.edit().putString("entity_result_list", gson.toJson(cart)).apply()
    }

    companion object {
        private const val ARG_APPLIED_FILTERS = "applied_filters"
        private const val ARG_TITLE = "title"
        private const val PRODUCT_DETAILS_REQUEST = 104
        private const val PRODUCT_ADDED = 104

        fun newInstance(appliedFilters: List<AppliedFilter>, title: String): BuyTicketsActivityFragment {
            val fragment = BuyTicketsActivityFragment()
            fragment.arguments = Bundle().apply {
                // Copied into an ArrayList because the bundle stores parcelables only in that list
                // type.
                putParcelableArrayList(ARG_APPLIED_FILTERS, ArrayList(appliedFilters))
                putString(ARG_TITLE, title)
            }
            return fragment
        }
    }
}
