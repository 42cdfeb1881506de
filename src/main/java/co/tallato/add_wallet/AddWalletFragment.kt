/*
 * Lets the user create a wallet from a nickname they type in. onCreate gets the view model from
 * the app component through a custom factory. onViewCreated colors the progress view and hooks the
 * create button. A click checks that the device is online, builds a Wallet and observes the
 * LiveData returned by addWallet. Each Result it emits drives the screen: loading hides the
 * toolbar behind a progress layout, success logs analytics and finishes the activity with a result
 * code, and failure restores the screen, logs analytics and passes the first error to handleError.
 */
package co.tallato.add_wallet

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.analytics.AnalyticsPlatformAdapter
import co.tallato.base.BaseMvvmFragment
import co.tallato.domain.model.common.Data
import co.tallato.domain.model.common.Result
import co.tallato.helpers.AppConstants
import co.tallato.sdk.model.payment_methods.Wallet
import co.tallato.widgets.ProgressViewLayout
import co.tallato.widgets.util.connectionErrorDialog
import co.tallato.widgets.util.hide
import co.tallato.widgets.util.isOnline
import co.tallato.widgets.util.show

import com.google.android.material.textfield.TextInputEditText

import java.io.Serializable

import javax.inject.Inject

class AddWalletFragment : BaseMvvmFragment() {

    /**
     * Set by field injection and used to log both the success and the failure of adding a wallet.
     */
    @Inject
    lateinit var analyticsPlatformAdapter: AnalyticsPlatformAdapter

    private lateinit var viewModel: AddWalletViewModel

    override fun onInject() = CustomerMobileApp.component.inject(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProviders keeps the instance in this fragment's ViewModelStore, so the factory
        // runs only when no stored instance exists yet.
        viewModel =
            ViewModelProviders.of(this, object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>) =
                    when {
                        // This is the only class the factory knows, and any other class throws.
                        // The unchecked cast holds because this branch runs only when T is
                        // AddWalletViewModel.
                        modelClass == AddWalletViewModel::class.java -> CustomerMobileApp.appComponent
                            .addWalletViewModel as T

                        else ->
                            throw IllegalArgumentException("Unexpected argument: $modelClass")
                    }

            }).get(AddWalletViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_add_wallet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ProgressViewLayout>(R.id.progressViewLayout)
            .setProgressColor(
                confHelper.backgroundThemeAccentColor,
                confHelper.backgroundThemeBackgroundColor
            )

        view.findViewById<Button>(R.id.buttonCreateWallet).setOnClickListener { createWallet() }

    }

    private fun createWallet() {
        // When the device is offline, the user sees the connection error dialog and no wallet
        // request is made.
        if (!context?.isOnline()!!) {
            context?.connectionErrorDialog()
            return
        }

        val wallet = Wallet()
        wallet.walletNickName = requireView()
            .findViewById<TextInputEditText>(R.id.editTextWalletNickName)
            .text
            .toString()

        // Each click starts a new request and adds another observer bound to this fragment's
        // lifecycle, so results arrive only while the fragment is at least started.
        viewModel
            .addWallet(wallet)
            .observe(this, Observer { onCreateWalletResult(it) })
    }

    /**
     * A null result is ignored, and Result types other than these three fall into the empty else.
     */
    private fun onCreateWalletResult(result: Result<Data>?) {
        result?.let {
            when (it) {
                is Result.Loading -> {
                    // The loading state swaps the toolbar for the progress overlay, and the
                    // Failure branch reverses both steps.
                    activity?.findViewById<Toolbar>(R.id.toolbar)?.hide()
                    requireView().findViewById<LinearLayout>(R.id.loadingProgressLayout)?.show()
                }

                is Result.Success -> {
                    view?.announceForAccessibility(
                        getString(R.string.payment_successfully_added_a_new_card)
                    )
                    // The remaining success steps run only while an activity is attached. The
                    // analytics call passes empty card type and error values.
                    activity?.let { activity ->
                        analyticsPlatformAdapter.paymentMethodAdded(
                            "wallet",
                            "",
                            "success",
                            ""
                        )

                        val intent = Intent()
                        // The flag is Boolean?, null only when the activity has no intent. It is
                        // echoed back so the caller can tell whether the flow began from the
                        // shopping cart.
                        val isShoppingCartIntent = activity.intent?.getBooleanExtra(
                            "shopping_cart_intent",
                            false
                        )

                        intent.putExtra("shopping_cart_intent", isShoppingCartIntent as Serializable?)
                        // Sets the success code with the echoed flag before finish, so the calling
                        // activity receives both.
                        activity.setResult(AppConstants.ADD_WALLET_SUCCESS_CODE, intent)
                        activity.finish()
                    }
                }

                is Result.Failure -> {
                    activity?.findViewById<Toolbar>(R.id.toolbar)?.show()
                    requireView().findViewById<LinearLayout>(R.id.loadingProgressLayout)?.hide()
                    // This line and handleError below both read the first entry of bmError, so a
                    // failure is expected to carry at least one error.
                    analyticsPlatformAdapter.paymentMethodAdded(
                        "wallet",
                        "",
                        "failure",
                        it.bmError.first().message
                    )
                    handleError(it.bmError[0])
                }
                else -> {}
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = AddWalletFragment()
    }
}
