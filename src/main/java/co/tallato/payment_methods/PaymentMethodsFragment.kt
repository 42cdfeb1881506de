/*
 * Builds a presenter for each view and asks it for the list; the presenter answers through
 * showLoading, showPaymentMethods and showError. The two view callbacks return early once the view
 * is gone. Each list that arrives gets a new adapter. Taps and long taps on a row go to onSelect
 * and onDelete, which read the same argument flags as onViewCreated.
 */
package co.tallato.payment_methods

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.addPaymentMethods.AddPaymentMethodsFragment
import co.tallato.base.BaseMvvmFragment
import co.tallato.payment_methods.adapter.CardHolder
import co.tallato.sdk.Helpers.PaymentMethod
import co.tallato.sdk.model.payment_methods.BraintreePaypalPaymentMethod
import co.tallato.sdk.model.payment_methods.Card
import co.tallato.sdk.model.payment_methods.Wallet
import co.tallato.widgets.util.replaceFragment

/**
 * The stored cards, wallets and PayPal accounts. In the cart flow a tap returns the method under
 * selected_card, otherwise a wallet tap opens its reload screen; a long tap deletes unless HIDE_DELETE_PAYMENT.
 */
class PaymentMethodsFragment : BaseMvvmFragment(), PaymentMethodsPresenter.View {

    private lateinit var presenter: PaymentMethodsPresenter
    /**
     * Flags are read fresh from the bundle on each access; a fragment started without arguments
     * acts as if every flag were false.
     */
    private val args get() = arguments ?: Bundle()
    /**
     * AUTOLOAD limits the list to cards. It is passed to each load and delete, and it keeps the
     * other payments section out of the cart flow.
     */
    private val cardsOnly get() = args.getBoolean("AUTOLOAD", false)
    private val forShoppingCart get() = args.getBoolean("shopping_cart_intent", false)

    override fun onInject() = CustomerMobileApp.component.inject(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_payment_methods, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new presenter for each view, paired with detach in onDestroyView.
        presenter = PaymentMethodsPresenter(this)
        view.findViewById<RecyclerView>(R.id.recyclerViewPaymentMethods).layoutManager = LinearLayoutManager(context)
        view.findViewById<Button>(R.id.buttonAddPaymentMethod).apply {
            visibility = if (args.getBoolean("HIDE_ADD_PAYMENT", false)) View.GONE else View.VISIBLE
            setOnClickListener {
                replaceFragment(requireActivity(), AddPaymentMethodsFragment.newInstance(), R.id.fragment, true)
            }
        }
        // The other payment options appear only in the cart flow, only when the list is not
        // limited to cards, and only on first creation, since after a restore the child fragment
        // manager already holds them.
        if (forShoppingCart && !cardsOnly && savedInstanceState == null) {
            childFragmentManager.beginTransaction().replace(R.id.otherPaymentsContainer, PaymentsFragment()).commit()
        }
        presenter.loadPaymentMethods(cardsOnly)
    }

    override fun onDestroyView() {
        presenter.detach()
        super.onDestroyView()
    }

    override fun showLoading(show: Boolean) {
        view?.findViewById<ProgressBar>(R.id.progressBarPaymentMethods)?.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showPaymentMethods(paymentMethods: List<PaymentMethod>) {
        val view = view ?: return
        view.findViewById<TextView>(R.id.textViewNoPaymentMethods).visibility = if (paymentMethods.isEmpty()) View.VISIBLE else View.GONE
        // Each result replaces the whole adapter rather than updating the old list.
        view.findViewById<RecyclerView>(R.id.recyclerViewPaymentMethods).adapter = Adapter(paymentMethods)
    }

    override fun showError() {
        Toast.makeText(context, R.string.payment_methods_error, Toast.LENGTH_LONG).show()
    }

    private fun onSelect(paymentMethod: PaymentMethod) {
        if (forShoppingCart) {
            // In the cart flow the chosen method goes back as a one-element Parcelable list under
            // selected_card, and the activity closes so the caller receives it as its result.
            val activity = activity ?: return
            activity.setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra("selected_card",
                arrayListOf(paymentMethod as Parcelable)))
            activity.finish()
        } else if (paymentMethod is Wallet) {
            startActivity(Intent(context, LoadMoneyWalletActivity::class.java).putExtra("wallet", paymentMethod))
        }
    }

    private fun onDelete(uuid: String?) {
        // Rows without a uuid, PayPal among them, cannot be deleted, and HIDE_DELETE_PAYMENT turns
        // deletion off for every row; otherwise nothing is deleted until the user confirms.
        if (uuid == null || args.getBoolean("HIDE_DELETE_PAYMENT", false)) return
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.payment_methods_delete_confirm)
            .setPositiveButton(R.string.payment_methods_delete) { _, _ -> presenter.deletePaymentMethod(uuid, cardsOnly) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private inner class Adapter(private val items: List<PaymentMethod>) : RecyclerView.Adapter<CardHolder>() {

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            CardHolder(LayoutInflater.from(parent.context).inflate(R.layout.payment_card_item, parent, false))

        override fun onBindViewHolder(holder: CardHolder, position: Int) {
            val item = items[position]
            val itemView = holder.itemView
            // Each kind fills the same four slots: label, number line, detail and uuid. For
            // example, a Visa card ending 4242 shows "Visa 4242", and with no lastFour it shows
            // "Visa " with a trailing space. A wallet shows walletNickName (or nickName when that
            // is null), its type, and its available amount with the configured currency symbol.
            val (label, number, detail, uuid) = when (item) {
                is Card -> listOf(item.nickname, item.typeName + " " + item.lastFour.orEmpty(), item.expirationDate, item.uuid)
                is Wallet -> listOf(item.walletNickName ?: item.nickName, item.walletType,
                    confHelper.getConfigurationPurchaseOptionsCurrencySymbol(item.availableAmount), item.uuid)
                is BraintreePaypalPaymentMethod -> listOf(getString(R.string.payment_methods_paypal), null, null, null)
                else -> listOf(null, null, null, null)
            }
            itemView.findViewById<TextView>(R.id.tv_card_label).text = label
            itemView.findViewById<TextView>(R.id.tv_card_number).text = number
            itemView.findViewById<TextView>(R.id.tv_card_expiration).text = detail
            itemView.findViewById<View>(R.id.cv_payment_card).apply {
                setOnClickListener { onSelect(item) }
                // Returning true consumes the long press, so it does not also count as a tap.
                setOnLongClickListener { onDelete(uuid); true }
            }
        }
    }

    companion object {
        /**
         * The activity's extras become the arguments as they are; null leaves every flag at its
         * default.
         */
        fun newInstance(args: Bundle?) = PaymentMethodsFragment().apply { arguments = args }
    }
}
