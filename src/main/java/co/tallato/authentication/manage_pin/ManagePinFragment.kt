/*
 * Lets the user choose a new PIN of a configured length by typing it twice, then sends both
 * entries to the view model. When the view is created, the PIN length is read from the config
 * helper and both fields are capped to it. Their text streams are combined so the save button is
 * enabled only when both fields reach that length. Focus listeners show errors for each field, and
 * saving hides the keyboard, waits 200 ms and submits only when online. The view model's loading,
 * error and result LiveData then switch one shared EmptyStateLayout between the form, a spinner, a
 * success screen and an error screen.
 */
package co.tallato.authentication.manage_pin

import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.authentication.AuthenticationActivity
import co.tallato.base.BaseMvvmFragment
import co.tallato.domain.model.common.BMError
import co.tallato.widgets.emptystateview.EmptyStateLayout
import co.tallato.widgets.util.postDelay
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding.widget.RxTextView
import rx.Observable
import rx.subscriptions.CompositeSubscription

class ManagePinFragment : BaseMvvmFragment() {

    companion object {
        const val EXTRA_TAG = "MANAGE_PIN"

        fun newInstance(): ManagePinFragment {
            return ManagePinFragment()
        }
    }

    private lateinit var viewModel: ManagePinViewModel

    private val subscriptions = CompositeSubscription()

    /**
     * Stays 0 until onViewCreated reads it from the config. isValid and both focus listeners
     * compare against it, so their results only make sense after that.
     */
    private var pinLength = 0

    override fun onInject() {
        CustomerMobileApp.appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as AuthenticationActivity?)?.apply {
            if (supportActionBar != null) {
                supportActionBar?.title =
                    confHelper.getSettingsMenuScreenTitleFromTheConfig(
                        true,
                        true,
                        "manage_pin"
                    )
                enableOrDisableDrawerHack(true)
            }
        }
        // Makes the fragment take part in the options menu, so onPrepareOptionsMenu runs and
        // clears it.
        setHasOptionsMenu(true)

        // The factory hands out the app component's ManagePinViewModel and throws for any other
        // class. ViewModelProviders keeps the result scoped to this fragment and calls the factory
        // only when no instance is already stored.
        viewModel = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                if (modelClass == ManagePinViewModel::class.java)
                    return CustomerMobileApp.appComponent.managePinViewModel as T
                else throw IllegalArgumentException("Unexpected argument: $modelClass")
            }
        }).get(ManagePinViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_manage_pin, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        pinLength = confHelper.pinLength
        val hintPin = getString(R.string.new_pin, pinLength)
        requireView().findViewById<TextInputLayout>(R.id.pinLayout).hint = hintPin
        requireView().findViewById<TextInputEditText>(R.id.pinEditText).contentDescription = hintPin

        // With a length of 4, a fifth typed digit is dropped, so neither field can ever be longer
        // than pinLength.
        val pinFilter = InputFilter.LengthFilter(pinLength)
        requireView().findViewById<TextInputEditText>(R.id.pinEditText).filters = arrayOf(pinFilter)
        requireView().findViewById<TextInputEditText>(R.id.confirmPinEditText).filters = arrayOf(pinFilter)

        val pinTextChange = RxTextView.textChanges(requireView().findViewById(R.id.pinEditText)).map {
            it.toString()
        }
        // Any edit to the confirm field clears its error, including the mismatch message set for
        // error code 70011.
        val confirmPinTextChange =
            RxTextView.textChanges(requireView().findViewById<TextInputEditText>(R.id.confirmPinEditText)).doOnNext {
                requireView().findViewById<TextInputLayout>(R.id.confirmPinLayout).error = ""
            }.map {
                it.toString()
            }
        // combineLatest waits until both fields have emitted; textChanges emits the current text
        // on subscribe, so the button state is set at once. With length 4, "1234" and "12" disable
        // it, while "1234" and "5678" enable it. Equality is not checked here, and a mismatch only
        // shows up through error code 70011.
        subscriptions.add(Observable.combineLatest(pinTextChange, confirmPinTextChange) { pin, confirmPin ->
            isValid(pin, confirmPin)
        }.doOnNext { valid ->
            requireView().findViewById<Button>(R.id.saveButton).apply {
                isEnabled = valid
            }
        }.subscribe())

        // On losing focus, an empty field shows the required message, a length other than
        // pinLength shows the invalid message with that length, and otherwise the error is
        // cleared. Because of the length filter, a wrong length can only mean too short. Gaining
        // focus always clears the error.
        requireView().findViewById<TextInputEditText>(R.id.pinEditText).setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus)
                if ((requireView().findViewById<TextInputEditText>(R.id.pinEditText).text ?: "").isEmpty()) {
                    requireView().findViewById<TextInputLayout>(R.id.pinLayout).error = getString(R.string.msg_new_pin_required)
                } else if ((requireView().findViewById<TextInputEditText>(R.id.pinEditText).text?.length!! != pinLength)) {
                    requireView().findViewById<TextInputLayout>(R.id.pinLayout).error = getString(R.string.msg_new_pin_invalid, pinLength)
                } else {
                    requireView().findViewById<TextInputLayout>(R.id.pinLayout).error = ""
                }
            else {
                requireView().findViewById<TextInputLayout>(R.id.pinLayout).error = ""
            }
        }
        // Same rules as the PIN field, applied to the confirm field with its own messages.
        requireView().findViewById<TextInputEditText>(R.id.confirmPinEditText).setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus)
                if ((requireView().findViewById<TextInputEditText>(R.id.confirmPinEditText).text ?: "").isEmpty()) {
                    requireView().findViewById<TextInputLayout>(R.id.confirmPinLayout).error = getString(R.string.msg_confirm_new_pin_required)
                } else if ((requireView().findViewById<TextInputEditText>(R.id.confirmPinEditText).text?.length!! != pinLength)) {
                    requireView().findViewById<TextInputLayout>(R.id.confirmPinLayout).error = getString(R.string.msg_confirm_new_pin_invalid, pinLength)
                } else {
                    requireView().findViewById<TextInputLayout>(R.id.confirmPinLayout).error = ""
                }
            else {
                requireView().findViewById<TextInputLayout>(R.id.confirmPinLayout).error = ""
            }
        }

        requireView().findViewById<Button>(R.id.saveButton).setOnClickListener {
            // The keyboard is hidden using the confirm field's window token, which belongs to the
            // same window as the whole form.
            val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(requireView().findViewById<TextInputEditText>(R.id.confirmPinEditText).windowToken, 0)
            // Both fields are read when the delayed block runs, 200 ms after the click, not at
            // click time.
            postDelay(200) {
                if (isOnline()) {
                    viewModel.changePin(
                        requireView().findViewById<TextInputEditText>(R.id.pinEditText).text.toString(),
                        requireView().findViewById<TextInputEditText>(R.id.confirmPinEditText).text.toString()
                    )
                } else {
                    // When offline, nothing is sent and only the connection error dialog appears.
                    connectionErrorDialog { }
                }
            }
        }

        initializeObserver()
    }

    /**
     * Checks length only, so two different PINs of the right length pass.
     */
    fun isValid(pin: String, confirmPin: String): Boolean {
        return pin.length == pinLength && confirmPin.length == pinLength
    }

    /**
     * Registers the loading, error and result observers, all tied to viewLifecycleOwner so they
     * stop when the view is destroyed.
     */
    private fun initializeObserver() {
        observeDisplayLoadingLiveData()
        observeErrorLiveData()
        observeResultLiveData()
    }

    private fun observeResultLiveData() {
        viewModel.getResultData().observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(t: Boolean?) {
                // Null values are ignored. True shows the success screen, whose done button
                // finishes the host activity. False routes through the overridden
                // showDefaultErrorDialog, so the failure appears inside the layout.
                t?.also {
                    if (it) {
                        requireView().findViewById<EmptyStateLayout>(R.id.resultStateLayout).showEmpty(
                            R.drawable.check_material,
                            getString(R.string.success),
                            getString(R.string.msg_pin_change_success),
                            getString(R.string.fare_medium_card_action_done),
                            View.OnClickListener { activity!!.finish() }
                        )
                        requireView().findViewById<EmptyStateLayout>(R.id.resultStateLayout).announceForAccessibility(getString(R.string.msg_pin_change_success))
                    } else {
                        showDefaultErrorDialog(
                            title = getString(R.string.popup_error),
                            errorMsg = getString(R.string.msg_pin_change_failed),
                            finishActivity = false
                        )
                    }
                }
            }
        })
    }

    private fun observeDisplayLoadingLiveData() {
        viewModel.getDisplayLoading().observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(t: Boolean?) {
                // True replaces the form with a spinner and announces the change. False brings the
                // form back.
                t?.also {
                    if (it) {
                        requireView().findViewById<EmptyStateLayout>(R.id.resultStateLayout).showLoading(
                            R.drawable.tickets_material,
                            getString(R.string.loading)
                        )
                        requireView().findViewById<EmptyStateLayout>(R.id.resultStateLayout).announceForAccessibility(getString(R.string.changing_pin_voonly))
                    } else {
                        requireView().findViewById<EmptyStateLayout>(R.id.resultStateLayout).showContent()
                    }
                }
            }
        })
    }

    private fun observeErrorLiveData() {
        viewModel.getErrorData().observe(viewLifecycleOwner, object : Observer<BMError> {
            override fun onChanged(t: BMError?) {
                t?.also {
                    // Only code 70011 is handled here; every other code goes to the base
                    // fragment's handleError.
                    when (t.code) {
                        // PIN and its confirmation don't match: show it on the confirm field
                        70011 -> {
                            val errorMsg = getString(R.string.msg_pin_mismatch)
                            // Focus moves to the confirm layout so the announced mismatch message
                            // belongs to the field the user must correct.
                            requireView().findViewById<TextInputLayout>(R.id.confirmPinLayout).requestFocus()
                            requireView().findViewById<TextInputLayout>(R.id.confirmPinLayout).error = errorMsg
                            requireView().findViewById<TextInputLayout>(R.id.confirmPinLayout).announceForAccessibility(errorMsg)
                        }
                        else -> handleError(t)
                    }
                }
            }
        })
    }


    /**
     * Shows the error inside the result layout instead of a dialog, and the finishActivity flag is
     * not used. The back button returns to the form with both fields keeping their text.
     */
    override fun showDefaultErrorDialog(title: String?, errorMsg: String?, finishActivity: Boolean) {
        requireView().findViewById<EmptyStateLayout>(R.id.resultStateLayout).showError(
            R.drawable.error_material,
            title, errorMsg,
            getString(R.string.back_to_manage_pin),
            View.OnClickListener {
                requireView().findViewById<EmptyStateLayout>(R.id.resultStateLayout).showContent()
            }
        )
        requireView().findViewById<EmptyStateLayout>(R.id.resultStateLayout).announceForAccessibility(errorMsg)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Removes every menu item so this screen shows no options.
        menu.clear()
    }

    override fun onDestroyView() {
        // Stops the button-enable callback before the view goes away, since it calls requireView.
        // clear, unlike unsubscribe, leaves the CompositeSubscription usable when onViewCreated
        // runs again for a new view.
        subscriptions.clear()
        super.onDestroyView()
    }
}
