package co.tallato.addPaymentMethods

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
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
import javax.inject.Inject
import javax.inject.Provider

/**
 * Offers the kinds of payment method the organization accepts that can be added here: a card or a
 * wallet.
 */
class AddPaymentMethodsFragment : BaseMvvmFragment() {

    @Inject
    lateinit var viewModelProvider: Provider<AddPaymentMethodsViewModel>

    override fun onInject() = CustomerMobileApp.component.inject(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_add_payment_methods, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewModel = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>) = viewModelProvider.get() as T
        }).get(AddPaymentMethodsViewModel::class.java)

        val addCard = view.findViewById<Button>(R.id.buttonAddCard)
        val addWallet = view.findViewById<Button>(R.id.buttonAddWallet)
        addCard.setOnClickListener {
            startActivityForResult(Intent(context, AddPaymentCardActivity::class.java)
                .putExtra("shopping_cart_intent", activity?.intent?.getBooleanExtra("shopping_cart_intent", false) ?: false),
                REQUEST_ADD_CARD)
        }
        addWallet.setOnClickListener {
            replaceFragment(requireActivity(), AddWalletFragment.newInstance(), R.id.fragment, true)
        }
        viewModel.getSupportedPaymentMethods().observe(viewLifecycleOwner, Observer { types ->
            val names = types.orEmpty().map { it.type }
            addCard.visibility = if (PaymentsOrderName.card.name in names) View.VISIBLE else View.GONE
            addWallet.visibility = if (PaymentsOrderName.wallet.name in names) View.VISIBLE else View.GONE
        })
    }

    /**
     * A card added (700) takes the user back to the list, which reloads.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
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
