/*
 * Shows the cart, which is stored as a Gson JSON array of EntityResult under the
 * "entity_result_list" shared-preferences key. On view creation it builds the list adapter, loads
 * the stored list (or shows the empty-cart layout), announces the screen for accessibility, fills
 * in the total and applies theme colors. savedEntityResults is the shared in-memory state: the two
 * public update methods replace it, the total and the ticket count read it, and onPause writes it
 * back to preferences. While resumed, any preference change reloads the list and recomputes the
 * total. Checkout opens AcceptPaymentActivity unless the cart holds more than 20 tickets.
 */
package co.tallato.shopping_cart_new

import android.content.Intent
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.analytics.AnalyticsPlatformAdapter
import co.tallato.base.BaseMvvmFragment
import co.tallato.buy_tickets.BuyProductsAdapter
import co.tallato.buy_tickets.BuyTicketsActivity
import co.tallato.sdk.model.product_search.entity.EntityResult
import co.tallato.shopping_cart.AcceptPaymentActivity
import co.tallato.widgets.CircleBorderImageView

import com.afollestad.materialdialogs.MaterialDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import javax.inject.Inject

class NewShoppingCartActivityFragment : BaseMvvmFragment(), SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Null when the fragment has no activity at onCreate; it is forwarded unchanged to
     * AcceptPaymentActivity as "reload".
     */
    private var isIntentForReload: Boolean? = null
    private var savedEntityResults: List<EntityResult>? = null
    private lateinit var buyProductsAdapter: BuyProductsAdapter

    @Inject
    lateinit var gson: Gson

    @Inject
    lateinit var sharedPreferences: SharedPreferences

    /**
     * A non-empty value makes the adapter get true for its second constructor argument, and it is
     * forwarded to checkout as "fareMediumId".
     */
    private var fareMediaId: String? = null

    @Inject
    lateinit var analyticsPlatformAdapter: AnalyticsPlatformAdapter

    override fun onInject() {
        CustomerMobileApp.component.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        isIntentForReload = activity?.intent?.getBooleanExtra("reload", false)
        fareMediaId = activity?.intent?.getStringExtra("fareMediumId")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_shopping_cart_new, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter must exist before the load, because the load calls updateProductList on the
        // lateinit adapter; the announcement and the total both read the list that the load just
        // set.
        setProductListAdapter()
        getProductEntityListFromSharedPrefs()
        makeAuditoryAnnouncement(view)
        updateTotalDetails()

        setUpBackgroundColors()

        requireView().findViewById<Button>(R.id.buyTicketsEmptyCartButton)!!.setOnClickListener {
            analyticsPlatformAdapter.viewStoreSelected()
            startBuyTicketsActivity()
        }

        requireView().findViewById<Button>(R.id.checkoutButton)!!.setOnClickListener {
            startAcceptPaymentActivity()
        }

        // The cart-displayed event is sent only when the launching intent has a "Source" extra.
        val activityIntent = requireActivity().intent
        if (activityIntent.hasExtra("Source")) {
            analyticsPlatformAdapter.cartScreenDisplayed(activityIntent.getStringExtra("Source"))
        }

    }

    override fun onResume() {
        super.onResume()
        sharedPreferences.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onPause() {
        super.onPause()
        // The in-memory list is persisted on every pause; a null list is written by Gson as the
        // text "null", which later loads back as null and shows the empty cart.
        updateShoppingCart(savedEntityResults)
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(this)
    }

    private fun makeAuditoryAnnouncement(view: View) {
        view.announceForAccessibility(getString(R.string.buy_tickets_button_name))
        // The empty-cart description is set only for a loaded list that is empty; with no saved
        // list it is left untouched.
        if (savedEntityResults != null) {
            if (savedEntityResults!!.isEmpty()) {
                requireView().findViewById<LinearLayout>(R.id.emptyCartTextViews)!!.contentDescription = getString(R.string.shopping_cart_is_empty)
            }
        }
    }

    private fun setProductListAdapter() {
        requireView().findViewById<RecyclerView>(R.id.productListRecyclerView)!!.setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.productListRecyclerView)!!.layoutManager = LinearLayoutManager(activity?.applicationContext)
        buyProductsAdapter = BuyProductsAdapter(this, !TextUtils.isEmpty(fareMediaId))
        requireView().findViewById<RecyclerView>(R.id.productListRecyclerView)!!.adapter = buyProductsAdapter
        requireView().findViewById<RecyclerView>(R.id.productListRecyclerView)!!.descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
    }

    /**
     * The delayed transition is begun before the visibility changes so that they animate. The
     * empty state is shown first and hidden only for a non-empty list. When the key is absent,
     * savedEntityResults keeps whatever value it had before.
     */
    private fun getProductEntityListFromSharedPrefs() {
        val json: String? = sharedPreferences.getString("entity_result_list", null)
        prepareTransition()
        showEmptyCart()
        if (json != null) {
            // The anonymous TypeToken subclass keeps the generic element type that Gson needs to
            // build EntityResult objects.
            savedEntityResults = gson.fromJson<List<EntityResult>>(json, object : TypeToken<List<EntityResult>>() {}.type)
            if (savedEntityResults != null && savedEntityResults!!.isNotEmpty()) {
                requireView().findViewById<LinearLayout>(R.id.shoppingCartEmptyLayout)!!.visibility = View.GONE
                buyProductsAdapter.updateProductList(savedEntityResults)
                requireView().findViewById<RelativeLayout>(R.id.totalRelativeLayout)!!.visibility = View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(R.id.emptyCartTextViews)!!.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                requireView().findViewById<LinearLayout>(R.id.emptyCartTextViews)!!.announceForAccessibility(getString(R.string.shopping_cart_is_empty))
            }
        }
    }

    private fun prepareTransition() {
        // Delayed transitions are used only from API 23 (M) onward; older devices switch the
        // visibility instantly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            TransitionManager.beginDelayedTransition(requireView().findViewById<LinearLayout>(R.id.rlShoppingCart), AutoTransition().setDuration(200))
        }
    }

    private fun showEmptyCart() {
        requireView().findViewById<RelativeLayout>(R.id.totalRelativeLayout)!!.visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.shoppingCartEmptyLayout)!!.visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.shoppingCartEmptyLayout)!!.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        requireView().findViewById<LinearLayout>(R.id.emptyCartTextViews)!!.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    }

    /**
     * The total is the sum of salePrice × quantity over the list, for example 250×2 + 100×1 = 600,
     * which confHelper formats with the currency symbol. An empty list gives 0, and a null list
     * leaves the previous text as it was.
     */
    private fun updateTotalDetails() {
        if (savedEntityResults != null) {
            var totalValue = 0
            for (result in this.savedEntityResults!!) {
                totalValue += result.salePrice * result.quantity
            }
            requireView().findViewById<TextView>(R.id.totalValueTextView)!!.text = confHelper.getConfigurationPurchaseOptionsCurrencySymbol(totalValue)
            requireView().findViewById<RelativeLayout>(R.id.totalRelativeLayout)!!.contentDescription = getString(R.string.shopping_cart_total_amount_is_voonly) + "\n" + confHelper.getConfigurationPurchaseOptionsCurrencySymbol(totalValue) + " "
        }
    }

    /**
     * This runs for a change to any key, not only the cart key, and reloads the list from storage.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        getProductEntityListFromSharedPrefs()
        updateTotalDetails()
    }

    private fun startBuyTicketsActivity() {
        val intent = Intent(activity, BuyTicketsActivity::class.java)
        // The current activity's extras are copied after "origin" is set, so an "origin" extra
        // already present in them overwrites "shopping_cart".
        intent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        intent.putExtra("origin", "shopping_cart")
        activity?.intent?.extras?.let {
            intent.putExtras(it)
        }
        startActivity(intent)
    }

    private fun startAcceptPaymentActivity() {
        // The limit counts quantities, not entries: entries with quantities 10, 8 and 3 give 21
        // and show the dialog, while exactly 20 proceeds.
        if (getNoOfTicketsInCart() > 20) {
            showShoppingCartFullErrorDialog()
        } else {
            val intent = Intent(activity, AcceptPaymentActivity::class.java)
            intent.putExtra("reload", isIntentForReload)
            intent.putExtra("origin", "shopping_cart")
            intent.putExtra("fareMediumId", fareMediaId)
            startActivity(intent)
        }
    }

    /**
     * Replaces the list and persists it, but does not refresh the total itself; while the fragment
     * is resumed, the write triggers the preference listener, which reloads the list and
     * recomputes the total.
     */
    fun updateShoppingCart(entityResults: List<EntityResult>?) {
        this.savedEntityResults = entityResults
        val editor = sharedPreferences.edit()
        val jsonText = gson.toJson(entityResults)
        editor.putString("entity_result_list", jsonText).apply()
    }

    private fun setUpBackgroundColors() {
        requireView().findViewById<LinearLayout>(R.id.shoppingCartEmptyLayout)!!.backgroundTintList = ColorStateList.valueOf(confHelper.backgroundThemeBackgroundColor)
        requireView().findViewById<CircleBorderImageView>(R.id.emptyCartImageView)!!.imageTintList = ColorStateList.valueOf(confHelper.backgroundThemeAccentColor)
        requireView().findViewById<Button>(R.id.checkoutButton)!!.backgroundTintList = ColorStateList.valueOf(confHelper.accentThemeBacgroundColor)
    }

    /**
     * A null list counts as 0 tickets.
     */
    private fun getNoOfTicketsInCart(): Int = this.savedEntityResults?.map { it.quantity }?.sum() ?: 0
    /**
     * Updates only the in-memory list and the total; the list reaches preferences on the next
     * pause.
     */
    fun updateEntityResultList(entityResults: List<EntityResult>) {
        this.savedEntityResults = entityResults
        updateTotalDetails()
    }

    /**
     * Does nothing when the fragment is not attached to an activity.
     */
    private fun showShoppingCartFullErrorDialog() {
        activity?.let {
            MaterialDialog.Builder(it)
                .title(R.string.buy_tickets_popup_order_limit_reached)
                .content(R.string.buy_tickets_popup_order_limit_reached_msg)
                .positiveText(R.string.ok)
                .positiveColor(confHelper.dataThemeAccentColor)
                .onPositive { dialog, _ -> dialog.dismiss() }
                .show()
        }
    }
}
