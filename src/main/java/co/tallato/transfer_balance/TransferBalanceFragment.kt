/*
 * Moves stored value from one fare card to another. The source card comes from the launching
 * activity's intent or from a popup list. Choosing it resets the amount and disables the amount
 * field, so the expected order is source, then destination, then amount. Each edit to the amount
 * is reformatted as currency, capped at the source balance, and previews the destination's new
 * balance against viewModel.maxCardLimit; that check turns the transfer button on or off. A tap
 * sends both uuids and the digits-only amount to the view model, whose LiveData streams switch
 * emptyStateLayout between loading, content, error and success, while popupWindow and showingPopUp
 * track the one open card list for canGoBack.
 */
package co.tallato.transfer_balance

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.PopupWindow

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.base.BaseMvvmFragment
import co.tallato.domain.model.fare_medium.FareMedium
import co.tallato.transfer_balance.TransferBalanceViewModel.DisplayState.GETTING_FARE_MEDIUM_LIST
import co.tallato.transfer_balance.TransferBalanceViewModel.DisplayState.TRANSFERRING_BALANCE
import co.tallato.transfer_virtual_card.FareMediumSelectionAdapter
import co.tallato.widgets.util.getViewModel
import co.tallato.widgets.util.postDelay
import co.tallato.widgets.util.requestAccessibilityFocus
import kotlinx.android.synthetic.main.fragment_transfer_balance.view.*
import kotlinx.android.synthetic.main.virtual_card_selection_dialog.view.*

class TransferBalanceFragment : BaseMvvmFragment() {
    // Assigned in onCreate, so nothing may touch it before that runs.
    private lateinit var viewModel: TransferBalanceViewModel

    // Replaced with a new window each time a list opens; kept so the selection callback and
    // canGoBack can dismiss it.
    private var popupWindow: PopupWindow? = null

    // Supplies the balance that caps the amount and is left out of the destination list; the
    // transfer button does nothing until both cards are set.
    private var fromFareMedium: FareMedium? = null
    private var toFareMedium: FareMedium? = null
    // True from showAsDropDown until a row is picked or canGoBack closes the list; while true, no
    // second popup can open.
    private var showingPopUp = false

    override fun onInject() {
        CustomerMobileApp.appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = getViewModel(CustomerMobileApp.appComponent.transferBalanceViewModel)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_transfer_balance, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A card passed under "fare_media" becomes the source at once. Its storedValue is first
        // overwritten from its contents, truncated to a whole number (a contents value of 12.9
        // becomes 12), or set to 0 when the contents or their value are missing.
        activity?.intent?.getParcelableExtra<FareMedium>("fare_media")?.let {
            it.storedValue = it.fareMediumContents?.storedValue?.toDouble()?.toInt() ?: 0
            onFromCardSelected(it)
        }

        // The label and the arrow beside it open the same list.
        requireView().fromCardTextView.setOnClickListener { showFromCardSelectionPopup() }
        requireView().fromCardArrow.setOnClickListener { showFromCardSelectionPopup() }
        requireView().toCardTextView.setOnClickListener { showToCardSelectionPopup() }
        requireView().toCardArrow.setOnClickListener { showToCardSelectionPopup() }

        requireView().toCardTextView.contentDescription =
            getString(R.string.transfer_balance_select_card_to_transfer_voonly)

        // The amount starts as zero in the configured currency format.
        requireView().valueToTransferEditText.setText(
            confHelper.getConfigurationPurchaseOptionsCurrencySymbol(
                0
            )
        )
        requireView().valueToTransferEditText.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.let {
                    // Detached while reformatting so setText doesn't retrigger this watcher
                    requireView().valueToTransferEditText.removeTextChangedListener(this)
                    // Keeps only digits, so currency symbols and separators drop out; for example
                    // "$1,250" becomes "1250".
                    var value = it.toString().replace("\\D".toRegex(), "")
                    // If every digit was deleted, the text is left as typed and the button is
                    // disabled.
                    if (!value.isBlank()) {
                        var amountValue = value.toInt()
                        // Typed amounts are clamped to the source card's balance. With a balance
                        // of 500, typing 900 gives 500. Without a source card there is no balance
                        // to clamp to.
                        val fromBalance = fromFareMedium?.storedValue
                        if (fromBalance != null && amountValue > fromBalance)
                            amountValue = fromBalance
                        // This can still be overridden just below by updateNewCardBalance when a
                        // destination is set.
                        requireView().transferBalance.isEnabled = amountValue > 0

                        value =
                            confHelper.getConfigurationPurchaseOptionsCurrencySymbol(amountValue)
                        requireView().valueToTransferEditText.setText(value)
                        // The reformatted text replaces what was typed, so the cursor is moved to
                        // the end to keep typing at the end.
                        requireView().valueToTransferEditText.setSelection(value.length)

                        toFareMedium?.let { card ->
                            updateNewCardBalance(amountValue, card)
                        }
                    } else {
                        requireView().transferBalance.isEnabled = false
                    }
                    requireView().valueToTransferEditText.addTextChangedListener(this)

                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        // The amount is parsed again from the formatted text; if no digits remain it is sent as 0.
        requireView().transferBalance.setOnClickListener {
            if (isOnline()) {
                fromFareMedium?.let { fromCard ->
                    toFareMedium?.let { toCard ->
                        val value = requireView().valueToTransferEditText.text.toString()
                        viewModel.transferBalance(
                            fromCard.uuid,
                            toCard.uuid,
                            value.replace("\\D".toRegex(), "").toIntOrNull() ?: 0
                        )
                    }
                }
            } else {
                // Offline, no request is made and the inline connection error replaces the form.
                connectionErrorDialog()
            }
        }
        // The form is shown before any loading state arrives from the observers.
        requireView().emptyStateLayout.showContent()

        // Observers are registered before the two fetches below start.
        setupObservers()

        // Fills fareMediumList, which both popups read; until it holds a value, tapping a card
        // selector does nothing.
        viewModel.getCachedFareMediumList()
        viewModel.getAutoLoadConfig()

        // Tells accessibility services that activating these views opens a popup.
        val opensPopupDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfo
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.setCanOpenPopup(true)
            }
        }
        requireView().fromCardTextView.accessibilityDelegate = opensPopupDelegate

        requireView().toCardTextView.accessibilityDelegate = opensPopupDelegate
    }

    override fun onResume() {
        super.onResume()
        // Focus moves to the destination selector after a 200 ms delay.
        postDelay(delay = 200) {
            requireView().toCardTextView.requestAccessibilityFocus()
        }
    }

    // Adds the amount to the destination's balance and checks the sum against maxCardLimit. With a
    // balance of 800, 300 typed and a limit of 1000, the sum 1100 shows the error and disables the
    // button. A balance of 700 gives exactly 1000, which is allowed.
    private fun updateNewCardBalance(valueToTransfer: Int, fareMedium: FareMedium) {
        val value = valueToTransfer + fareMedium.storedValue
        requireView().newCardBalanceTextView.text =
            confHelper.getConfigurationPurchaseOptionsCurrencySymbol(value)

        if (fareMedium.storedValue + valueToTransfer > viewModel.maxCardLimit) {
            requireView().newBalanceErrorMsg.visibility = View.VISIBLE
            requireView().transferBalance.isEnabled = false
            requireView().newBalanceErrorMsg.text = getString(
                R.string.transfer_balance_msg_card_balance_exceeds_max_value, confHelper
                    .getConfigurationPurchaseOptionsCurrencySymbol(viewModel.maxCardLimit)
            )
            postDelay(delay = 200) {
                requireView().newBalanceErrorMsg.requestAccessibilityFocus()
            }
        } else {
            // Here the sum is already at most the limit, so only a zero amount matters: then the
            // error is hidden and the button is left as it was.
            if (valueToTransfer > 0 && value <= viewModel.maxCardLimit) {
                requireView().newBalanceErrorMsg.visibility = View.INVISIBLE
                requireView().transferBalance.isEnabled = true
            } else
                requireView().newBalanceErrorMsg.visibility = View.INVISIBLE
        }
    }

    private fun showFromCardSelectionPopup() {
        // The source list offers every cached card.
        viewModel.fareMediumList.value?.let { cards ->
            showSelectionPopUp(
                cards,
                requireView().underLineFromCard,
                ::onFromCardSelected
            )
        }
    }

    private fun showToCardSelectionPopup() {
        viewModel.fareMediumList.value?.let { it ->
            val cards = ArrayList<FareMedium>()
            it.forEach {
                // Drops the card whose fareMediumId matches the chosen source, so a card cannot be
                // its own destination.
                if (it.fareMediumId != fromFareMedium?.fareMediumId)
                    cards.add(it)
            }
            showSelectionPopUp(
                cards,
                requireView().underLineToCard,
                ::onToCardSelected
            )
        }
    }

    @SuppressLint("SetTextI18n", "StringFormatInvalid")
    private fun onFromCardSelected(fareMedium: FareMedium) {
        // A zero balance shows the balance error and disables the destination controls, so nothing
        // can be moved from an empty card. In every case the destination label, amount and preview
        // are reset, and the amount field and button are disabled until a destination is chosen
        // again.
        fromFareMedium = fareMedium
        requireView().fromCardTextView.text =
            fareMedium.run {
                getString(
                    R.string.transfer_balance_fare_medium_name_display_format,
                    this.nickname,
                    this.fareMediumId
                )
            }

        requireView().cardBalance.text =
            confHelper.getConfigurationPurchaseOptionsCurrencySymbol(fareMedium.storedValue)
        if (fareMedium.storedValue == 0) {
            requireView().cardBalanceErrorMsg.visibility = View.VISIBLE
            requireView().toCardTextView.isEnabled = false
            requireView().toCardArrow.isEnabled = false

            postDelay(delay = 200) {
                requireView().cardBalanceErrorMsg.requestAccessibilityFocus()
            }
        } else {
            requireView().cardBalanceErrorMsg.visibility = View.GONE
            requireView().toCardTextView.isEnabled = true
            requireView().toCardArrow.isEnabled = true
        }
        requireView().toCardTextView.text = ""
        requireView().toCardTextView.contentDescription =
            getString(R.string.transfer_balance_select_card_to_transfer_voonly)
        // Setting the text also runs the amount watcher, which reads the new zero amount.
        requireView().valueToTransferEditText.setText(
            confHelper.getConfigurationPurchaseOptionsCurrencySymbol(
                0
            )
        )
        requireView().newCardBalanceTextView.text =
            confHelper.getConfigurationPurchaseOptionsCurrencySymbol(0)

        requireView().valueToTransferEditText.isEnabled = false
        requireView().transferBalance.isEnabled = false

        postDelay(delay = 200) {
            requireView().cardBalanceLabel.requestAccessibilityFocus()
        }
    }

    @SuppressLint("SetTextI18n", "StringFormatInvalid")
    private fun onToCardSelected(fareMedium: FareMedium) {
        toFareMedium = fareMedium
        fareMedium.run {
            val value = getString(
                R.string.transfer_balance_fare_medium_name_display_format,
                this.nickname,
                this.fareMediumId
            )
            requireView().toCardTextView.text = value
            // Read aloud as the card name in place of the generic selection hint.
            requireView().toCardTextView.contentDescription = value
        }

        // The amount field is enabled only once a destination exists.
        requireView().valueToTransferEditText.isEnabled = true
        // The amount already in the field is reused, so changing the destination rechecks the new
        // card's balance against the limit.
        val valueToTransfer =
            requireView().valueToTransferEditText.text.toString().replace("\\D".toRegex(), "")
                .toIntOrNull() ?: 0
        updateNewCardBalance(valueToTransfer, fareMedium)

        postDelay(delay = 200) {
            requireView().valueToTransferLabel.requestAccessibilityFocus()
        }
    }

    private fun setupObservers() {
        viewModel.displayLoading.observe(viewLifecycleOwner, Observer {
            // Both loading states show the same spinner; any other state shows the form.
            when (it) {
                TRANSFERRING_BALANCE -> requireView().emptyStateLayout.showLoading(
                    R.drawable.tickets_material,
                    getString(R.string.loading)
                )
                GETTING_FARE_MEDIUM_LIST -> requireView().emptyStateLayout.showLoading(
                    R.drawable.tickets_material,
                    getString(R.string.loading)
                )
                else -> requireView().emptyStateLayout.showContent()
            }

        })

        viewModel.errorLiveData.observe(viewLifecycleOwner, Observer {
            handleError(it)
        })

        viewModel.transferBalanceStatus.observe(viewLifecycleOwner, Observer {
            // Only a true status shows the success screen; false leaves the screen unchanged.
            if (it) {
                requireView().emptyStateLayout.showEmpty(
                    R.drawable.check_material,
                    getString(R.string.success),
                    getString(R.string.transfer_balance_msg_balance_transfer_success),
                    getString(R.string.fare_medium_card_action_done),
                    View.OnClickListener {
                        // Done reports RESULT_OK to the caller and closes the activity.
                        activity?.setResult(Activity.RESULT_OK)
                        activity?.finish()
                    }
                )
                // Announces the success screen to accessibility services.
                requireView().emptyStateLayout.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT)
            }

        })
    }

    // Builds a dropdown list of cards under attachTo and hands the tapped card to
    // itemSelectAction.
    private fun showSelectionPopUp(
        fareMediumList: List<FareMedium>,
        attachTo: View,
        itemSelectAction: (item: FareMedium) -> Unit
    ) {

        if (!showingPopUp) {
            popupWindow = PopupWindow(context)

            popupWindow?.let { popupWindow ->
                val popupLayout =
                    LayoutInflater.from(context)
                        .inflate(
                            R.layout.virtual_card_selection_dialog,
                            null,
                            false
                        )
                popupLayout.virtualCardSelectorView.layoutManager = LinearLayoutManager(context)
                val fareMediumSelectionAdapter = FareMediumSelectionAdapter(
                    fareMediumList,
                    confHelper,
                    1,
                    {
                        // After a 200 ms delay the popup closes, the flag is cleared and the
                        // selection is applied, in that order.
                        postDelay(delay = 200) {
                            popupWindow.dismiss()
                            showingPopUp = false
                            itemSelectAction(it)
                        }

                    }
                )
                popupLayout.virtualCardSelectorView.adapter = fareMediumSelectionAdapter
                // Both popups take their width from the source underline, so the two lists are the
                // same width.
                popupLayout.minimumWidth = requireView().underLineFromCard.width

                popupWindow.setBackgroundDrawable(ColorDrawable(Color.WHITE))
                popupWindow.elevation = 28f
                popupWindow.width = requireView().underLineFromCard.width
                popupWindow.contentView = popupLayout
                popupWindow.showAsDropDown(attachTo)
                showingPopUp = true

                // After 500 ms the first row gets focus; if no row has been laid out yet, nothing
                // is focused.
                postDelay(delay = 500) {
                    popupLayout.virtualCardSelectorView.getChildAt(0)?.also {
                        it.requestFocus()
                        it.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                    }
                }
            }
        }
    }

    // Every dialog option passed in is ignored; an inline error with a back action replaces the
    // form.
    override fun connectionErrorDialog(
        positiveTextId: Int,
        enableNegativeAction: Boolean,
        negativeTextId: Int,
        finishOnDismiss: Boolean,
        positiveAction: () -> Unit,
        negativeAction: () -> Unit
    ) {
        requireView().emptyStateLayout.showError(
            R.drawable.error_material,
            getString(R.string.connection_required),
            getString(R.string.connection_required_message),
            getString(R.string.transfer_balance_back_to_manage_screen),
            View.OnClickListener {
                activity?.onBackPressed()
            }
        )
    }

    // finishActivity is ignored; the back action leaves the screen instead.
    override fun showDefaultErrorDialog(
        title: String?,
        errorMsg: String?,
        finishActivity: Boolean
    ) {
        requireView().emptyStateLayout.showError(
            R.drawable.error_material,
            title,
            errorMsg,
            getString(R.string.transfer_balance_back_to_manage_screen),
            View.OnClickListener {
                activity?.onBackPressed()
            }
        )
    }

    // Returns false when this back press was used to close an open list, and true when nothing was
    // open.
    fun canGoBack(): Boolean {
        return if (showingPopUp) {
            popupWindow?.dismiss()
            showingPopUp = false
            false
        } else
            true
    }
}
