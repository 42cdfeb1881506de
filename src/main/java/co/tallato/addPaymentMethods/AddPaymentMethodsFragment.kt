/*
 * Turns the view model's supported payment types into button visibility and routes each button.
 * The card button starts an activity for a result, the wallet button swaps in a fragment on the
 * back stack, and the PayPal button asks for a client token. Each token that arrives starts a
 * Braintree approval, and the resulting nonce goes back to the view model. The view model then
 * reports whether the server kept the account: success pops this screen, failure shows a toast.
 */
package co.tallato.addPaymentMethods

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.add_payment_card.AddPaymentCardActivity
import co.tallato.add_wallet.AddWalletFragment
import co.tallato.base.BaseMvvmFragment
import co.tallato.sdk.model.payment_methods.PaymentsOrderName
import co.tallato.widgets.util.replaceFragment
import com.braintreepayments.api.BraintreeFragment
import com.braintreepayments.api.PayPal
import com.braintreepayments.api.interfaces.BraintreeCancelListener
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener
import com.braintreepayments.api.models.PayPalRequest
import javax.inject.Inject
import javax.inject.Provider

/**
 * Offers the kinds of payment method the organization accepts that can be added here: a card, a
 * wallet or a PayPal account.
 */
class AddPaymentMethodsFragment : BaseMvvmFragment() {

    /**
     * The factory in onViewCreated hands out whatever this provider returns, so the view model's
     * dependencies come from injection.
     */
    @Inject
    lateinit var viewModelProvider: Provider<AddPaymentMethodsViewModel>

    override fun onInject() = CustomerMobileApp.component.inject(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_add_payment_methods, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ViewModelProviders asks the factory only when no instance is stored for this fragment;
        // later calls return the stored one. The unchecked cast holds because
        // AddPaymentMethodsViewModel is the only class requested.
        val viewModel = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>) = viewModelProvider.get() as T
        }).get(AddPaymentMethodsViewModel::class.java)

        val addCard = view.findViewById<Button>(R.id.buttonAddCard)
        val addWallet = view.findViewById<Button>(R.id.buttonAddWallet)
        val addPayPal = view.findViewById<Button>(R.id.buttonAddPayPal)
        addCard.setOnClickListener {
            // Forwards the host activity's shopping_cart_intent flag to the card screen; it is
            // false when there is no activity or no such extra.
            startActivityForResult(Intent(context, AddPaymentCardActivity::class.java)
                .putExtra("shopping_cart_intent", activity?.intent?.getBooleanExtra("shopping_cart_intent", false) ?: false),
                REQUEST_ADD_CARD)
        }
        addWallet.setOnClickListener {
            replaceFragment(requireActivity(), AddWalletFragment.newInstance(), R.id.fragment, true)
        }
        // This only asks the view model; the token comes back through the getPayPalClientToken
        // observer below.
        addPayPal.setOnClickListener { viewModel.getPayPalTokenLiveData() }
        // A null list hides all three buttons. Types are matched against PaymentsOrderName
        // constant names: for example, types card and paypal show those two buttons and hide the
        // wallet one.
        viewModel.getSupportedPaymentMethods().observe(viewLifecycleOwner, Observer { types ->
            val names = types.orEmpty().map { it.type }
            addCard.visibility = if (PaymentsOrderName.card.name in names) View.VISIBLE else View.GONE
            addWallet.visibility = if (PaymentsOrderName.wallet.name in names) View.VISIBLE else View.GONE
            addPayPal.visibility = if (PaymentsOrderName.paypal.name in names) View.VISIBLE else View.GONE
        })
        viewModel.getPayPalClientToken().observe(viewLifecycleOwner, Observer { token -> requestPayPalApproval(token, viewModel) })
        viewModel.getSentNonceToServerResult().observe(viewLifecycleOwner, Observer { added ->
            if (added) parentFragmentManager.popBackStack()
            else Toast.makeText(context, R.string.payment_methods_paypal_error, Toast.LENGTH_LONG).show()
        })
    }

    /**
     * The PayPal approval of an account to keep, started from the client token; its nonce goes to the
     * server, which keeps the account. A cancelled approval adds nothing.
     */
    private fun requestPayPalApproval(token: String, viewModel: AddPaymentMethodsViewModel) {
        // This cast throws ClassCastException if the host is not an AppCompatActivity.
        val braintree = BraintreeFragment.newInstance(requireActivity() as AppCompatActivity, token)
        braintree.addListener(PaymentMethodNonceCreatedListener { viewModel.sendPayPalNonceToServer(it.nonce) })
        braintree.addListener(BraintreeCancelListener {
            Toast.makeText(context, R.string.payment_methods_paypal_cancelled, Toast.LENGTH_LONG).show()
        })
        PayPal.requestBillingAgreement(braintree, PayPalRequest())
    }

    /**
     * A card added (700) takes the user back to the list, which reloads.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // One number serves as both the request code and the expected result code. Any other
        // result, such as a cancel, leaves this screen open.
        if (requestCode == REQUEST_ADD_CARD && resultCode == RESULT_CARD_ADDED) {
            parentFragmentManager.popBackStack()
        }
    }

    companion object {
        private const val REQUEST_ADD_CARD = 700
        private const val RESULT_CARD_ADDED = 700

        fun newInstance() = AddPaymentMethodsFragment()
    }
}
