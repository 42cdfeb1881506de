/*
 * Runs the account deactivation screen hosted by AuthenticationActivity and sends its outcome back
 * to that activity as a result code. onViewCreated asks the view model for payment methods, and
 * onGettingPaymentMethods picks a layout: if any stored wallet holds funds, it shows the transfer
 * list and a card that will receive those funds; otherwise it moves the buttons to the bottom. The
 * delete button opens a confirmation dialog, then deleteAccount sends the chosen card's uuid (or
 * null), and onDeleteAccountResult logs out and finishes on success. The fields paymentMethods,
 * walletWithFundsPresent and selectedCard carry state between these steps, and selectedCard can
 * also be replaced by the PaymentMethodsActivity result.
 */
package co.tallato.authentication.delete_account

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.add_payment_card.PaymentCard
import co.tallato.authentication.AuthenticationActivity
import co.tallato.base.BaseMvvmFragment
import co.tallato.domain.model.common.Result
import co.tallato.helpers.AppConstants
import co.tallato.payment_methods.PaymentMethodsActivity
import co.tallato.sdk.TallatoSDK
import co.tallato.sdk.model.payment_methods.Card
import co.tallato.sdk.model.payment_methods.PaymentMethods
import co.tallato.sdk.model.payment_methods.Wallet
import co.tallato.widgets.LinearRecyclerView
import co.tallato.widgets.ProgressViewLayout
import co.tallato.widgets.util.invisible
import co.tallato.widgets.util.show

import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide

import javax.inject.Inject

/**
 * Left open so a subclass can override the three texts and getPaymentMethods.
 */
open class DeleteAccountFragment : BaseMvvmFragment() {

    @Inject
    lateinit var adapter: TransferFundAdapter

    @Inject
    lateinit var viewModel: DeleteAccountViewModel

    /**
     * These lazy texts call getString on first read, so they need an attached fragment; onCreate
     * already reads deleteLabel.
     */
    open val dialogTitle: String by lazy { getString(R.string.deactivate_account_want_to_deactivate) }
    /**
     * The app name fills both placeholders of the message format.
     */
    open val contentMessage: String by lazy { String.format(getString(R.string.delete_account_message), getString(R.string.app_name), getString(R.string.app_name)) }
    open val deleteLabel: String by lazy { getString(R.string.deactivate_account) }
    /**
     * Set to true only when a successful load finds a funded wallet and never reset; deleteAccount
     * uses it to decide whether a card uuid is sent.
     */
    private var walletWithFundsPresent = false
    /**
     * Last successful payment methods result; stays null until a Success with data arrives.
     */
    private var paymentMethods: PaymentMethods? = null
    /**
     * Card that receives wallet funds, defaulting to the first card and replaceable from
     * PaymentMethodsActivity.
     */
    private var selectedCard: Card? = null

    companion object {

        const val EXTRA_TAG = "DELETE_ACCOUNT"

        /**
         * Get an instance of DeleteAccountFragment
         *
         * @return [DeleteAccountFragment]
         */
        @JvmStatic
        fun newInstance(): DeleteAccountFragment {
            return DeleteAccountFragment()
        }
    }

    override fun onInject() {
        // Dagger fills the @Inject fields adapter and viewModel here; both are lateinit and are
        // read in onViewCreated.
        CustomerMobileApp.component.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        (activity as AuthenticationActivity).supportActionBar?.title = deleteLabel
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Removes every menu item so no option from the host shows on this screen.
        menu.clear()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_account_delete, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts the load first; later calls in this method only wire views and do not depend on
        // its result.
        getPaymentMethods()
        requireView().findViewById<TextView>(R.id.deleteMessageTextView).text = contentMessage
        requireView().findViewById<Button>(R.id.deleteButton).text = deleteLabel
        requireView().findViewById<Button>(R.id.deleteButton).setOnClickListener { onDeleteButtonClick() }
        requireView().findViewById<Button>(R.id.cancelButton).setOnClickListener { onCancelButtonClick() }
        requireView().findViewById<TextView>(R.id.textViewChangePaymentMethod).setOnClickListener { onChangePaymentMethodClick() }
        requireView().findViewById<LinearRecyclerView>(R.id.walletFundTransferRecyclerView).adapter = adapter
        hideKeyboard()
    }

    open fun getPaymentMethods() {
        // Bound to viewLifecycleOwner, so updates stop once the view is destroyed.
        viewModel.getPaymentMethods().observe(viewLifecycleOwner, Observer {
            onGettingPaymentMethods(it)
        })
    }

    private fun onDeleteButtonClick() {
        showDeleteAccountConfirmationDialog()
    }

    private fun onGettingPaymentMethods(paymentResult: Result<PaymentMethods>?) {
        // Resets the loading state first, so every branch starts from visible buttons and a hidden
        // progress layout; Loading turns it back on.
        hideLoading()
        when (paymentResult) {
            is Result.Loading -> {
                showLoading()
            }
            is Result.Success -> {
                // A Success with null data changes nothing, and the buttons keep their layout
                // position.
                paymentResult.data?.let {
                    this.paymentMethods = it
                    // For example, wallets with availableAmount 0 and 5 give a list of one wallet,
                    // so the transfer UI is shown.
                    if (getWalletWithFunds().isNotEmpty()) {
                        walletWithFundsPresent = true
                        displayTransferFundUI()
                    } else {
                        showAndMoveActionButtonToBottom()
                    }
                }
            }
            is Result.Failure -> {
                showAndMoveActionButtonToBottom()
                // Only the first entry of bmError is passed to handleError.
                handleError(paymentResult.bmError[0])
            }
            else -> {}
        }
    }

    /**
     * Clones the current constraints and drops the top anchors of both buttons. It then chains
     * delete 24 px above cancel and cancel 24 px above the parent bottom, and applyTo writes the
     * result back to the layout.
     */
    protected fun showAndMoveActionButtonToBottom() {
        val btnConstraintSet = ConstraintSet()
        btnConstraintSet.clone(requireView().findViewById<ConstraintLayout>(R.id.constraintLayoutDeactivateAccount))
        //clear top constraints
        btnConstraintSet.clear(requireView().findViewById<Button>(R.id.deleteButton).id, ConstraintSet.TOP)
        btnConstraintSet.clear(requireView().findViewById<Button>(R.id.cancelButton).id, ConstraintSet.TOP)
        //move button to bottom
        btnConstraintSet.connect(requireView().findViewById<Button>(R.id.deleteButton).id,
                ConstraintSet.BOTTOM, requireView().findViewById<Button>(R.id.cancelButton).id, ConstraintSet.TOP, 24)

        btnConstraintSet.connect(requireView().findViewById<Button>(R.id.cancelButton).id,
                ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 24)
        btnConstraintSet.applyTo(requireView().findViewById<ConstraintLayout>(R.id.constraintLayoutDeactivateAccount))
    }

    private fun showDeleteAccountConfirmationDialog() {
        // With no context, the fragment is detached and no dialog is shown.
        context?.let {
            val dialog = MaterialDialog.Builder(it)
                    .title(dialogTitle)
                    .content(contentMessage)
                    .positiveText(deleteLabel)
                    .positiveColor(ContextCompat.getColor(it, R.color.errorIndicatorColor))
                    .negativeColor(ContextCompat.getColor(it, R.color.orgCollectionPrimaryTextColor))
                    .onPositive { _, _ -> deleteAccount() }
                    .negativeText(getString(R.string.popup_cancel))
                    .onNegative { dialog, _ -> dialog.cancel() }
                    .build()
            dialog.show()
        }
    }

    private fun deleteAccount() {
        // A uuid is sent only when a funded wallet exists and a card is chosen; in every other
        // case null is sent.
        val cardUuid = if (walletWithFundsPresent && selectedCard != null) selectedCard?.uuid else null
        // Observes with the fragment itself as lifecycle owner, not viewLifecycleOwner.
        viewModel.getDeleteAccountLiveData(cardUuid).observe(this, Observer {
            onDeleteAccountResult(it)
        })
    }

    private fun displayTransferFundUI() {
        requireView().findViewById<Group>(R.id.groupDeleteAccount).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.textViewMessageSelectPaymentMethod).visibility = View.VISIBLE
        // The same funded wallets used for the earlier check are listed in the adapter.
        adapter.submitList(getWalletWithFunds())
        adapter.notifyDataSetChanged()
        // With funds and at least one card, the first card becomes the default. With no cards, the
        // change link is hidden, a not-found message is shown, and delete is disabled at 0.3
        // alpha.
        if (walletWithFundsPresent && paymentMethods?.cards?.isNotEmpty() == true) {
            paymentMethods?.cards?.let {
                selectedCard = it.first()
                displayCardPaymentMethod()
            }
        } else {
            requireView().findViewById<TextView>(R.id.textViewChangePaymentMethod).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.textViewPaymentMethodNotFound).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.imageViewPaymentMethodNotFound).visibility = View.VISIBLE
            requireView().findViewById<Group>(R.id.groupPaymentMethod).visibility = View.GONE
            requireView().findViewById<Button>(R.id.deleteButton).isEnabled = false
            requireView().findViewById<Button>(R.id.deleteButton).alpha = 0.3f

        }
    }

    /**
     * Keeps only wallets whose availableAmount is above zero; returns an empty list if any level
     * of the chain is null.
     */
    private fun getWalletWithFunds(): ArrayList<Wallet> {
        val walletWithFund = ArrayList<Wallet>()
        paymentMethods?.storedWallets?.wallets?.let {
            for (wallet in it) {
                if (wallet.availableAmount > 0) {
                    walletWithFund.add(wallet)
                }
            }
        }
        return walletWithFund
    }

    private fun displayCardPaymentMethod() {
        // Kotlin string concatenation writes "null" for a missing part; lastFour "1234" and
        // nickname "Work" give "1234 Work".
        requireView().findViewById<TextView>(R.id.textViewPaymentCardLastFourDigitAndNickName).text = selectedCard?.lastFour + " " + selectedCard?.nickname
        requireView().findViewById<TextView>(R.id.textViewPaymentCardExpiry).text = getString(R.string.deactivate_account_card_expiration_text) + selectedCard?.expirationDate
        Glide.with(requireView().findViewById<ImageView>(R.id.imageViewPaymentCardIcon).context)
                .load(selectedCard?.typeName?.let { PaymentCard.fromPaymentCardType(it).typeImage })
                .crossFade()
                .into(requireView().findViewById<ImageView>(R.id.imageViewPaymentCardIcon))
        requireView().findViewById<TextView>(R.id.textViewChangePaymentMethod).visibility = View.VISIBLE
    }

    private fun onDeleteAccountResult(deleteAccountResult: Result<Boolean>?) {
        hideLoading()
        when (deleteAccountResult) {
            is Result.Loading -> {
                showLoading()
            }
            is Result.Success -> {
                // A Success without data throws NullPointerException.
                val value = deleteAccountResult.data ?: throw NullPointerException()
                // true logs out before returning RESULT_OK; false shows the default error dialog
                // with an empty title and message.
                if (value) {
                    logOut()
                    setResultAndFinish(Activity.RESULT_OK)
                } else {
                    showDefaultErrorDialog("", "")
                }
            }
            is Result.Failure -> {
                handleError(deleteAccountResult.bmError[0])
            }
            else -> {}
        }
    }

    private fun onCancelButtonClick() {
        setResultAndFinish(Activity.RESULT_CANCELED)
    }

    private fun onChangePaymentMethodClick() {
        val intent = Intent(context, PaymentMethodsActivity::class.java)
        // These flags are read by PaymentMethodsActivity under these exact keys.
        intent.putExtra("shopping_cart_intent", true)
        intent.putExtra("AUTOLOAD", true)
        intent.putExtra("HIDE_ADD_PAYMENT", true)
        intent.putExtra("HIDE_DELETE_PAYMENT", true)
        // The request code must match the branch in onActivityResult.
        startActivityForResult(intent, AppConstants.PAYMENT_METHODS_REQUEST_CODE)
    }

    private fun showLoading() {
        // While loading, both buttons are hidden so no second request can start; ?.let skips any
        // view not found.
        requireView().findViewById<ProgressViewLayout>(R.id.loadingProgressLayout)?.let {
            it.show()
        }

        requireView().findViewById<Button>(R.id.deleteButton)?.let {
            it.invisible()
        }

        requireView().findViewById<Button>(R.id.cancelButton)?.let {
            it.invisible()
        }
    }

    private fun hideLoading() {
        // Reverses showLoading: the progress layout is hidden and both buttons shown.
        requireView().findViewById<ProgressViewLayout>(R.id.loadingProgressLayout)?.let {
            it.invisible()
        }

        requireView().findViewById<Button>(R.id.deleteButton)?.let {
            it.show()
        }

        requireView().findViewById<Button>(R.id.cancelButton)?.let {
            it.show()
        }
    }

    private fun setResultAndFinish(result: Int) {
        // The result carries an empty intent; with no activity, neither result nor finish happens.
        val intent = Intent()
        activity?.setResult(result, intent)
        activity?.finish()
    }

    override fun onDeviceLostOrStolenButtonClick() {
        onCommonErrorDialogConfirmationClick()
    }

    override fun onDeviceTimeErrorButtonClick() {
        onCommonErrorDialogConfirmationClick()
    }

    private fun onCommonErrorDialogConfirmationClick() {
        // Both device error callbacks finish with result code 102.
        setResultAndFinish(102)
    }

    private fun logOut() {
        context?.let {
            // Called only after the server reports a successful deletion.
            TallatoSDK.logout(it)
        }
    }
    /**
     * Only the payment methods request code is handled and resultCode is ignored. The selection
     * changes only when "selected_card" holds exactly one Card; otherwise the current card stays.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            AppConstants.PAYMENT_METHODS_REQUEST_CODE -> {
                data?.let {
                    val selectedPaymentMethod = it.getParcelableArrayListExtra<Parcelable>("selected_card")
                    if (selectedPaymentMethod?.size == 1 && selectedPaymentMethod[0] is Card) {
                        selectedCard = selectedPaymentMethod[0] as Card
                        displayCardPaymentMethod()
                    }
                }
            }
        }
    }
}
