/*
 * Collects a payment card and its billing details, checks each field as the user types and when
 * the field loses focus, and submits the card through AddPaymentCardViewModel. Each text field
 * gets a validator that serves as both its InputFilter and a TextWatcher. A second watcher calls a
 * per-field listener that sets or clears the error on the matching TextInputLayout. Debounced
 * RxTextView streams re-run isValid to enable or dim the save button. Saving goes from
 * addPaymentCard to viewModel.addCard, then to the observed result in onCardAddResult, which
 * finishes the activity on success. A scanned card number waits in cardNumber between
 * onActivityResult and onResume, and validators must be built in onViewCreated before any listener
 * reads them.
 */
package co.tallato.add_payment_card

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.method.DigitsKeyListener
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

import androidx.core.graphics.ColorUtils
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import co.tallato.AssetParser
import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.add_payment_card.Helper.TextWatcherHelper
import co.tallato.add_payment_card.validators.CardCvvValidator
import co.tallato.add_payment_card.validators.CardExpirationValidator
import co.tallato.add_payment_card.validators.CardNumberValidator
import co.tallato.add_payment_card.validators.EmptyValidator
import co.tallato.add_payment_card.validators.TextValidator
import co.tallato.add_payment_card.validators.ZipCodeValidator
import co.tallato.analytics.AnalyticsPlatformAdapter
import co.tallato.base.BaseMvvmFragment
import co.tallato.domain.model.common.Result
import co.tallato.sdk.model.payment_methods.PaymentMethods
import co.tallato.widgets.emptystateview.EmptyStateLayout
import co.tallato.widgets.util.setCursorForEditTextInAccessibilityMode

import com.bumptech.glide.Glide
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding.widget.RxTextView
import com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent

import io.card.payment.CardIOActivity
import io.card.payment.CardType
import io.card.payment.CreditCard

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.subscriptions.CompositeSubscription

/**
 * Needed because the view model factory below casts the component's view model to the generic T.
 */
@Suppress("UNCHECKED_CAST")
class AddPaymentCardFragment : BaseMvvmFragment() {

    /**
     * Filled in onInject; records when scan is selected and whether adding the card succeeded or
     * failed.
     */
    @Inject
    lateinit var analyticsPlatformAdapter: AnalyticsPlatformAdapter

    /**
     * Supplies the country and US state lists for the two spinners.
     */
    @Inject
    lateinit var assetParser: AssetParser

    /**
     * Set in onCreateView and used to switch between the saving spinner and the form, so calls on
     * it use the safe-call operator.
     */
    private var emptyStateLayout: EmptyStateLayout? = null

    /**
     * Each card validator is attached to its field as a filter and a watcher, and its isValid,
     * hasFullLengthText and isTextValid are read by the field listeners and by isValid.
     */
    private lateinit var cardNumberValidator: TextValidator
    private lateinit var cardExpirationValidator: TextValidator
    /**
     * Declared as TextValidator but cast to CardCvvValidator by the card-number watcher so its
     * required length can follow the detected card type.
     */
    private lateinit var cardCVVValidator: TextValidator

    /**
     * Built with ZipCodeValidator(10, 3), and also capped at ten characters by a LengthFilter.
     */
    private lateinit var zipCodeValidator: TextValidator
    /**
     * The address field is capped at 30 characters by a LengthFilter next to this validator.
     */
    private lateinit var addressValidator: TextValidator

    private lateinit var firstNameValidator: TextValidator
    private lateinit var lastNameValidator: TextValidator

    private lateinit var cityValidator: TextValidator

    private lateinit var emailValidator: TextValidator

    /**
     * Created again on every non-US country selection, so it stays uninitialized until the first
     * such selection; initStatValidator checks isInitialized before removing it.
     */
    private lateinit var stateValidator: TextValidator
    /**
     * Keeps the latest state helper watcher so it can be removed before a new one is added;
     * without it, each country switch would stack one more watcher on the state field.
     */
    private var stateTextWatcher: TextWatcherHelper? = null

    /**
     * Holds a scanned number from onActivityResult until onResume writes it into the field, and is
     * cleared there so it is written only once.
     */
    private var cardNumber: String? = null
    /**
     * Set by the country spinner; the value "US" picks the state spinner instead of the free-text
     * state field, both when the form is shown and when the card is submitted.
     */
    var countryCode: String? = null
    /**
     * Set only by the US state spinner and read only when countryCode is "US".
     */
    var stateCodeOrName: String? = null

    private lateinit var viewModel: AddPaymentCardViewModel


    override fun onInject() {
        CustomerMobileApp.component.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factory ignores modelClass and always returns the component's view model cast to T;
        // ViewModelProviders calls it only when this fragment has no cached instance yet.
        viewModel = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    CustomerMobileApp.appComponent.getAddPaymentCardViewModel() as T
        }).get(AddPaymentCardViewModel::class.java)
        // Keeps this fragment instance across configuration changes, so fields such as
        // cardValidationSubs and countryCode outlive the view while the view itself is rebuilt.
        retainInstance = true
        // Needed for onCreateOptionsMenu to be called, which adds the scan item.
        setHasOptionsMenu(true)
    }

    /**
     * Inflates the form without attaching it to the container, and keeps a reference to the
     * empty-state layout for saving feedback.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_payment_card, container, false).apply {
            emptyStateLayout = findViewById<View>(R.id.emptyStateLayout) as EmptyStateLayout
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shows the icon for an empty number before any input so the image view is never blank.
        setCardIcon("")

        // Order matters: every lateinit validator must exist before initSaveButtonEnablerListener
        // subscribes, because its callbacks call isValid, which reads them all.
        initCardNumberValidator()
        initCardExpirationValidator()
        // The CVV validator must exist before the card field changes, because the card-number
        // watcher casts it to set the required CVV length.
        initCardCVVValidator()

        initZipPostalValidator()
        initAddressValidator()

        initFirstNameValidator()
        initLastNameValidator()

        initCityValidator()

        initEmailValidator()

        // The state validator is built only once a non-US country is selected in the spinner, not
        // here.
        initCountryAndStateValidators()
        initKeyListener()
        initSaveButtonEnablerListener()

        (requireView().findViewById(R.id.buttonSave) as Button).setOnClickListener { addPaymentCard() }
        // Runs after every field is wired, so it acts on the fully prepared edit texts.
        setCursorOnEndInAccessibilityMode()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Inflates through the activity's menuInflater rather than the inflater passed in; either
        // way, the scan item must be in menu_add_payment_card for onOptionsItemSelected to see it.
        activity!!.menuInflater.inflate(R.menu.menu_add_payment_card, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.scan) {
            // Starts the card scanner with scanCardForResultId so onActivityResult can tell its
            // result from others.
            startActivityForResult(Intent(context, CardIOActivity::class.java), scanCardForResultId)
            analyticsPlatformAdapter.featureScanCardSelected()
        }
        // The scan item is not reported as consumed; the base class result is returned for every
        // item.
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // A scanned number is written into the field here, which runs the field's watchers: the
        // validator, the icon update and the CVV length update.
        if (!TextUtils.isEmpty(cardNumber)) {
            (requireView().findViewById(R.id.editTextCard) as TextInputEditText).setText(cardNumber)
            cardNumber = null
        }
        // Checked on each resume, so the extra billing fields follow the current configuration
        // every time the screen comes back.
        setVisibilityOfAdditionCCFields(if (confHelper.isAdditionalCCFieldsRequired()) View.VISIBLE else View.GONE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Acts only on the scanner's request code with a scan result present; cancelled scans and
        // other request codes leave the form unchanged.
        if (requestCode == scanCardForResultId && data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
            val card = data.getParcelableExtra<Parcelable>(CardIOActivity.EXTRA_SCAN_RESULT) as CreditCard
            // Parked in cardNumber rather than written into the field now; onResume sets the text.
            cardNumber = card.formattedCardNumber
            setCardIcon(card.formattedCardNumber)
        }
    }

    /**
     * Tears down the view and then drops the Rx subscriptions bound to its edit texts.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // clear() unsubscribes the debounced streams but keeps the CompositeSubscription usable,
        // so the retained fragment can add new subscriptions for the next view.
        cardValidationSubs.clear()
    }

    /**
     * Derives a PaymentCard from the typed or scanned digits and loads its type image with Glide,
     * so the icon follows the number on every change.
     */
    private fun setCardIcon(numbers: String) {
        val card = PaymentCard.fromPaymentCardNumber(numbers)
        Glide.with(activity)
                .load(card.typeImage)
                .crossFade()
                .skipMemoryCache(false)
                .into((requireView().findViewById(R.id.imageViewCard)) as ImageView)
    }

    /**
     * Wires the card field: the validator as watcher and filter, a helper watcher for the icon,
     * validation and CVV length, and a focus listener. Setting filters replaces any filters set
     * earlier, and DigitsKeyListener runs before the validator.
     */
    private fun initCardNumberValidator() {
        cardNumberValidator = CardNumberValidator().apply {
            (requireView().findViewById(R.id.editTextCard) as TextInputEditText).addTextChangedListener(this)
        }
        (requireView().findViewById(R.id.editTextCard) as TextInputEditText).addTextChangedListener(
                object : TextWatcherHelper() {
                    // Called after every edit; the icon is refreshed before validation so it
                    // matches the text even when the number is incomplete.
                    override fun afterTextChanged(s: Editable?) {
                        super.afterTextChanged(s)
                        setCardIcon(s.toString())
                        // Acts only when the Editable passed in is the card field's current text,
                        // so edits to any other Editable are ignored.
                        if (s === (requireView().findViewById(R.id.editTextCard) as TextInputEditText).text) {
                            // Passing false keeps an incomplete number from showing an error while
                            // the user is still typing.
                            cardNumberValidationListener(false)
                            // The CVV length depends on the detected card type
                            val type = CardType.fromCardNumber(cardNumberValidator.textValue)
                            (cardCVVValidator as CardCvvValidator).requiredLength = type.cvvLength()
                        }
                    }
                })
        (requireView().findViewById(R.id.editTextCard) as TextInputEditText).setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                // Leaving the field passes true, so an incomplete number is now flagged as well.
                cardNumberValidationListener(true)
            }
        }
        (requireView().findViewById(R.id.editTextCard) as TextInputEditText).filters = arrayOf<InputFilter>(DigitsKeyListener(), cardNumberValidator)
    }

    /**
     * Full-length and valid clears the error and, only while typing, moves on with
     * IME_ACTION_NEXT; full-length and invalid shows the error; shorter text shows the error only
     * on focus loss. For example, 15 of 16 digits shows nothing while typing but shows the error
     * once the user leaves the field.
     */
    private fun cardNumberValidationListener(lostFocus: Boolean) {
        if (cardNumberValidator.hasFullLengthText()) {
            if (cardNumberValidator.isTextValid) {
                showCardNumberError(false, null)
                // Skipped on focus loss because focus is already moving away, so sending NEXT
                // would move it a second time.
                if (!lostFocus) {
                    (requireView().findViewById(R.id.editTextCard) as TextInputEditText).onEditorAction(EditorInfo.IME_ACTION_NEXT)
                }
            } else {
                showCardNumberError(true, getString(R.string.add_card_card_number_is_invalid))
            }
        } else if (lostFocus) {
            showCardNumberError(true, getString(R.string.add_card_card_number_is_invalid))
        }
    }

    /**
     * Same wiring as the card field: a validator as watcher and filter, a helper watcher, a focus
     * listener, and digits-only input ahead of the validator.
     */
    private fun initCardExpirationValidator() {
        cardExpirationValidator = CardExpirationValidator().apply {
            (requireView().findViewById(R.id.editTextExpiration) as TextInputEditText).addTextChangedListener(this)
        }
        (requireView().findViewById(R.id.editTextExpiration) as TextInputEditText).addTextChangedListener(
                object : TextWatcherHelper() {
                    override fun afterTextChanged(s: Editable?) {
                        super.afterTextChanged(s)
                        if ((requireView().findViewById(R.id.editTextExpiration) as TextInputEditText) != null && s === (requireView().findViewById(R.id.editTextExpiration) as TextInputEditText).text) {
                            // Validates while typing without flagging an incomplete date.
                            initExpirationValidationListener(false)
                        }
                    }
                })
        (requireView().findViewById(R.id.editTextExpiration) as TextInputEditText).setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                // On focus loss, an incomplete date is also reported as invalid.
                initExpirationValidationListener(true)
            }
        }
        (requireView().findViewById(R.id.editTextExpiration) as TextInputEditText).filters = arrayOf<InputFilter>(DigitsKeyListener(), cardExpirationValidator)
    }

    /**
     * Same three-way rule as the card number: full and valid clears, full and invalid shows the
     * error, incomplete shows it only when lostFocus is true.
     */
    private fun initExpirationValidationListener(lostFocus: Boolean) {
        if (cardExpirationValidator.hasFullLengthText()) {
            if (cardExpirationValidator.isTextValid) {
                (requireView().findViewById(R.id.textInputLayoutExpiration) as TextInputLayout).setError(null)
                (requireView().findViewById(R.id.textInputLayoutExpiration) as TextInputLayout).isErrorEnabled = false
            } else {
                (requireView().findViewById(R.id.textInputLayoutExpiration) as TextInputLayout).isErrorEnabled = true
                (requireView().findViewById(R.id.textInputLayoutExpiration) as TextInputLayout).error = getString(R.string.payment_card_expiration_is_invalid)
            }
        } else if (lostFocus) {
            (requireView().findViewById(R.id.textInputLayoutExpiration) as TextInputLayout).isErrorEnabled = true
            (requireView().findViewById(R.id.textInputLayoutExpiration) as TextInputLayout).error = getString(R.string.payment_card_expiration_is_invalid)
        }
    }

    /**
     * Sets the error flag and message together, so false with null clears the card error and true
     * with a message shows it.
     */
    private fun showCardNumberError(isErrorEnabled: Boolean, errorMessage: String?) {
        (requireView().findViewById(R.id.textInputLayoutCard) as TextInputLayout).isErrorEnabled = isErrorEnabled
        (requireView().findViewById(R.id.textInputLayoutCard) as TextInputLayout).error = errorMessage
    }

    /**
     * Starts requiring 4 digits; the card-number watcher replaces this with the CVV length of the
     * detected card type.
     */
    private fun initCardCVVValidator() {
        cardCVVValidator = CardCvvValidator(4).apply {
            (requireView().findViewById(R.id.editTextCVV) as TextInputEditText).addTextChangedListener(this)
        }
        (requireView().findViewById(R.id.editTextCVV) as TextInputEditText).addTextChangedListener(
                object : TextWatcherHelper() {
                    override fun afterTextChanged(s: Editable?) {
                        super.afterTextChanged(s)
                        if ((requireView().findViewById(R.id.editTextCVV) as TextInputEditText) != null && s === (requireView().findViewById(R.id.editTextCVV) as TextInputEditText).text) {
                            // Validates while typing; incomplete input stays unflagged until focus
                            // leaves.
                            cardCVVValidationListener(false)
                        }
                    }
                })
        (requireView().findViewById(R.id.editTextCVV) as TextInputEditText).setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                // Leaving the field passes true, so a short CVV is reported then.
                cardCVVValidationListener(true)
            }
        }
        (requireView().findViewById(R.id.editTextCVV) as TextInputEditText).filters = arrayOf<InputFilter>(DigitsKeyListener(), cardCVVValidator)
    }

    /**
     * Same rule as the other card fields, shown on textInputLayoutCVV.
     */
    private fun cardCVVValidationListener(lostFocus: Boolean) {
        if (cardCVVValidator.hasFullLengthText()) {
            if (cardCVVValidator.isTextValid) {
                (requireView().findViewById(R.id.textInputLayoutCVV) as TextInputLayout).setError(null)
                (requireView().findViewById(R.id.textInputLayoutCVV) as TextInputLayout).isErrorEnabled = false
            } else {
                (requireView().findViewById(R.id.textInputLayoutCVV) as TextInputLayout).isErrorEnabled = true
                (requireView().findViewById(R.id.textInputLayoutCVV) as TextInputLayout).error = getString(R.string.payment_card_cvv_is_invalid)
            }
        } else if (lostFocus) {
            (requireView().findViewById(R.id.textInputLayoutCVV) as TextInputLayout).isErrorEnabled = true
            (requireView().findViewById(R.id.textInputLayoutCVV) as TextInputLayout).error = getString(R.string.payment_card_cvv_is_invalid)
        }
    }

    /**
     * Unlike the card fields, no DigitsKeyListener is set here; the filters are the validator
     * first, then a cap of ten characters.
     */
    private fun initZipPostalValidator() {
        zipCodeValidator = ZipCodeValidator(10, 3)
        (requireView().findViewById(R.id.editTextZipCode) as TextInputEditText).filters = arrayOf(zipCodeValidator, InputFilter.LengthFilter(10))
        (requireView().findViewById(R.id.editTextZipCode) as TextInputEditText).addTextChangedListener(zipCodeValidator)
        (requireView().findViewById(R.id.editTextZipCode) as TextInputEditText).addTextChangedListener(object : TextWatcherHelper() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                if ((requireView().findViewById(R.id.editTextZipCode) as TextInputEditText) != null && s === (requireView().findViewById(R.id.editTextZipCode) as TextInputEditText).text) {
                    // Passes false so an unfinished code is not flagged while typing.
                    initZipPostalListener(false)
                }
            }
        })
        (requireView().findViewById(R.id.editTextZipCode) as TextInputEditText).setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                // Leaving the field reports an unfinished code.
                initZipPostalListener(true)
            }
        }
    }

    /**
     * Shows or clears the zip/postal error on textInputLayoutZipPostal under the same full-length
     * rule.
     */
    private fun initZipPostalListener(lostFocus: Boolean) {
        if (zipCodeValidator.hasFullLengthText()) {
            if (zipCodeValidator.isTextValid) {
                (requireView().findViewById(R.id.textInputLayoutZipPostal) as TextInputLayout).setError(null)
                (requireView().findViewById(R.id.textInputLayoutZipPostal) as TextInputLayout).isErrorEnabled = false
            } else {
                (requireView().findViewById(R.id.textInputLayoutZipPostal) as TextInputLayout).isErrorEnabled = true
                (requireView().findViewById(R.id.textInputLayoutZipPostal) as TextInputLayout).error = getString(R.string.add_card_zip_or_postal_code_is_invalid)
            }
        } else if (lostFocus) {
            (requireView().findViewById(R.id.textInputLayoutZipPostal) as TextInputLayout).isErrorEnabled = true
            (requireView().findViewById(R.id.textInputLayoutZipPostal) as TextInputLayout).error = getString(R.string.add_card_zip_or_postal_code_is_invalid)
        }
    }

    /**
     * Uses EmptyValidator for the address, with the filters being the validator first and then a
     * cap of 30 characters.
     */
    private fun initAddressValidator() {
        addressValidator = EmptyValidator()
        (requireView().findViewById(R.id.editTextAddress) as TextInputEditText).filters = arrayOf(addressValidator, InputFilter.LengthFilter(30))
        (requireView().findViewById(R.id.editTextAddress) as TextInputEditText).addTextChangedListener(addressValidator)
        (requireView().findViewById(R.id.editTextAddress) as TextInputEditText).addTextChangedListener(object : TextWatcherHelper() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)

                // Acts only on the address field's current Editable.
                if ((requireView().findViewById(R.id.editTextAddress) as TextInputEditText) != null
                        && s === (requireView().findViewById(R.id.editTextAddress) as TextInputEditText).text) {
                    initAddressListener(false)
                }
            }
        })
        (requireView().findViewById(R.id.editTextAddress) as TextInputEditText).setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                // Leaving the field passes true, so an unfinished address is flagged.
                initAddressListener(true)
            }
        }
    }

    /**
     * Applies the full-length rule to the address and shows its error on textInputLayoutAddress.
     */
    private fun initAddressListener(lostFocus: Boolean) {
        if (addressValidator.hasFullLengthText()) {
            if (addressValidator.isTextValid) {
                (requireView().findViewById(R.id.textInputLayoutAddress) as TextInputLayout).setError(null)
                (requireView().findViewById(R.id.textInputLayoutAddress) as TextInputLayout).isErrorEnabled = false
            } else {
                (requireView().findViewById(R.id.textInputLayoutAddress) as TextInputLayout).isErrorEnabled = true
                (requireView().findViewById(R.id.textInputLayoutAddress) as TextInputLayout).error = getString(R.string.add_card_billing_street_address_is_invalid)
            }
        } else if (lostFocus) {
            (requireView().findViewById(R.id.textInputLayoutAddress) as TextInputLayout).isErrorEnabled = true
            (requireView().findViewById(R.id.textInputLayoutAddress) as TextInputLayout).error = getString(R.string.add_card_billing_street_address_is_invalid)
        }
    }

    /**
     * First name gets an EmptyValidator with no length cap; it only counts toward isValid when the
     * extra billing fields are required.
     */
    private fun initFirstNameValidator() {
        firstNameValidator = EmptyValidator()
        (requireView().findViewById(R.id.editTextFirstName) as TextInputEditText).filters = arrayOf(firstNameValidator)
        (requireView().findViewById(R.id.editTextFirstName) as TextInputEditText).addTextChangedListener(firstNameValidator)
        (requireView().findViewById(R.id.editTextFirstName) as TextInputEditText).addTextChangedListener(object : TextWatcherHelper() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                if ((requireView().findViewById(R.id.editTextFirstName) as TextInputEditText) != null && s === (requireView().findViewById(R.id.editTextFirstName) as TextInputEditText).text) {
                    initFirstNameListener(false)
                }
            }
        })
        (requireView().findViewById(R.id.editTextFirstName) as TextInputEditText).setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                initFirstNameListener(true)
            }
        }
    }

    /**
     * Shows or clears the first-name error under the shared full-length rule.
     */
    private fun initFirstNameListener(lostFocus: Boolean) {
        if (firstNameValidator.hasFullLengthText()) {
            if (firstNameValidator.isTextValid) {
                (requireView().findViewById(R.id.textInputLayoutFirstName) as TextInputLayout).setError(null)
                (requireView().findViewById(R.id.textInputLayoutFirstName) as TextInputLayout).isErrorEnabled = false
            } else {
                (requireView().findViewById(R.id.textInputLayoutFirstName) as TextInputLayout).isErrorEnabled = true
                (requireView().findViewById(R.id.textInputLayoutFirstName) as TextInputLayout).error = getString(R.string.payment_first_name_is_invalid)
            }
        } else if (lostFocus) {
            (requireView().findViewById(R.id.textInputLayoutFirstName) as TextInputLayout).isErrorEnabled = true
            (requireView().findViewById(R.id.textInputLayoutFirstName) as TextInputLayout).error = getString(R.string.payment_first_name_is_invalid)
        }
    }

    /**
     * Same wiring as first name, for the last-name field.
     */
    private fun initLastNameValidator() {
        lastNameValidator = EmptyValidator()
        (requireView().findViewById(R.id.editTextLastName) as TextInputEditText).filters = arrayOf(lastNameValidator)
        (requireView().findViewById(R.id.editTextLastName) as TextInputEditText).addTextChangedListener(lastNameValidator)
        (requireView().findViewById(R.id.editTextLastName) as TextInputEditText).addTextChangedListener(object : TextWatcherHelper() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                if ((requireView().findViewById(R.id.editTextLastName) as TextInputEditText) != null && s === (requireView().findViewById(R.id.editTextLastName) as TextInputEditText).text) {
                    initLastNameListener(false)
                }
            }
        })
        (requireView().findViewById(R.id.editTextLastName) as TextInputEditText).setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                initLastNameListener(true)
            }
        }
    }

    /**
     * Shows or clears the last-name error under the shared full-length rule.
     */
    private fun initLastNameListener(lostFocus: Boolean) {
        if (lastNameValidator.hasFullLengthText()) {
            if (lastNameValidator.isTextValid) {
                (requireView().findViewById(R.id.textInputLayoutLastName) as TextInputLayout).setError(null)
                (requireView().findViewById(R.id.textInputLayoutLastName) as TextInputLayout).isErrorEnabled = false
            } else {
                (requireView().findViewById(R.id.textInputLayoutLastName) as TextInputLayout).isErrorEnabled = true
                (requireView().findViewById(R.id.textInputLayoutLastName) as TextInputLayout).error = getString(R.string.payment_last_name_is_invalid)
            }
        } else if (lostFocus) {
            (requireView().findViewById(R.id.textInputLayoutLastName) as TextInputLayout).isErrorEnabled = true
            (requireView().findViewById(R.id.textInputLayoutLastName) as TextInputLayout).error = getString(R.string.payment_last_name_is_invalid)
        }
    }

    /**
     * City uses the same EmptyValidator wiring as the name fields.
     */
    private fun initCityValidator() {
        cityValidator = EmptyValidator()
        (requireView().findViewById(R.id.editTextCity) as TextInputEditText).filters = arrayOf(cityValidator)
        (requireView().findViewById(R.id.editTextCity) as TextInputEditText).addTextChangedListener(cityValidator)
        (requireView().findViewById(R.id.editTextCity) as TextInputEditText).addTextChangedListener(object : TextWatcherHelper() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                if ((requireView().findViewById(R.id.editTextCity) as TextInputEditText) != null && s === (requireView().findViewById(R.id.editTextCity) as TextInputEditText).text) {
                    initCityListener(false)
                }
            }
        })
        (requireView().findViewById(R.id.editTextCity) as TextInputEditText).setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                initCityListener(true)
            }
        }
    }

    /**
     * Shows or clears the city error under the shared full-length rule.
     */
    private fun initCityListener(lostFocus: Boolean) {
        if (cityValidator.hasFullLengthText()) {
            if (cityValidator.isTextValid) {
                (requireView().findViewById(R.id.textInputLayoutCity) as TextInputLayout).setError(null)
                (requireView().findViewById(R.id.textInputLayoutCity) as TextInputLayout).isErrorEnabled = false
            } else {
                (requireView().findViewById(R.id.textInputLayoutCity) as TextInputLayout).isErrorEnabled = true
                (requireView().findViewById(R.id.textInputLayoutCity) as TextInputLayout).error = getString(R.string.payment_city_is_invalid)
            }
        } else if (lostFocus) {
            (requireView().findViewById(R.id.textInputLayoutCity) as TextInputLayout).isErrorEnabled = true
            (requireView().findViewById(R.id.textInputLayoutCity) as TextInputLayout).error = getString(R.string.payment_city_is_invalid)
        }
    }

    /**
     * Email uses the same EmptyValidator type as the name and city fields, not a format-specific
     * validator.
     */
    private fun initEmailValidator() {
        emailValidator = EmptyValidator()
        (requireView().findViewById(R.id.editTextEmail) as TextInputEditText).filters = arrayOf(emailValidator)
        (requireView().findViewById(R.id.editTextEmail) as TextInputEditText).addTextChangedListener(emailValidator)
        (requireView().findViewById(R.id.editTextEmail) as TextInputEditText).addTextChangedListener(object : TextWatcherHelper() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                if ((requireView().findViewById(R.id.editTextEmail) as TextInputEditText) != null && s === (requireView().findViewById(R.id.editTextEmail) as TextInputEditText).text) {
                    initEmailListener(false)
                }
            }
        })
        (requireView().findViewById(R.id.editTextEmail) as TextInputEditText).setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                initEmailListener(true)
            }
        }
    }

    /**
     * Shows or clears the email error under the shared full-length rule.
     */
    private fun initEmailListener(lostFocus: Boolean) {
        if (emailValidator.hasFullLengthText()) {
            if (emailValidator.isTextValid) {
                (requireView().findViewById(R.id.textInputLayoutEmail) as TextInputLayout).setError(null)
                (requireView().findViewById(R.id.textInputLayoutEmail) as TextInputLayout).isErrorEnabled = false
            } else {
                (requireView().findViewById(R.id.textInputLayoutEmail) as TextInputLayout).isErrorEnabled = true
                (requireView().findViewById(R.id.textInputLayoutEmail) as TextInputLayout).error = getString(R.string.payment_email_is_invalid)
            }
        } else if (lostFocus) {
            (requireView().findViewById(R.id.textInputLayoutEmail) as TextInputLayout).isErrorEnabled = true
            (requireView().findViewById(R.id.textInputLayoutEmail) as TextInputLayout).error = getString(R.string.payment_email_is_invalid)
        }
    }

    /**
     * Fills the country spinner and the US state spinner from the asset lists, and records the
     * selected codes in countryCode and stateCodeOrName.
     */
    private fun initCountryAndStateValidators() {
        val countries = assetParser.loadCountries()
        // Each row shows the entry's first component; the code is read from the same list by
        // position, and context!! requires the fragment to be attached.
        val countriesAdapter = ArrayAdapter<String>(context!!, R.layout.formly_spinner_item, countries.map { it.component1() })
        countriesAdapter.setDropDownViewResource(R.layout.formly_simple_spinner_dropdown_item)
        (requireView().findViewById(R.id.spinnerCountry) as Spinner).adapter = countriesAdapter
        (requireView().findViewById(R.id.spinnerCountry) as Spinner).onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(adapterView: AdapterView<*>?, view: View, position: Int, id: Long) {
                        // The position indexes straight into countries because the adapter was
                        // built from that list in the same order.
                        countryCode = countries[position].code
                        // US states are picked from a list, other countries enter the state as free text
                        if (countryCode != "US") {
                            (requireView().findViewById(R.id.spinnerStateUS) as Spinner).visibility = View.GONE
                            (requireView().findViewById(R.id.textInputLayoutState) as TextInputLayout).visibility = View.VISIBLE
                            // Every non-US selection rebuilds the state validator and its
                            // watchers, and initStatValidator removes the previous ones first.
                            initStatValidator()
                        } else {
                            (requireView().findViewById(R.id.spinnerStateUS) as Spinner).visibility = View.VISIBLE
                            (requireView().findViewById(R.id.textInputLayoutState) as TextInputLayout).visibility = View.GONE

                        }
                    }

                    // With nothing selected, countryCode keeps its last value.
                    override fun onNothingSelected(adapterView: AdapterView<*>?) {

                    }
                }

        // Same pattern as countries: the label comes from component1, the code is looked up by
        // position.
        val states = assetParser.loadStates()
        val statesAdapter = ArrayAdapter<String>(context!!, R.layout.formly_spinner_item, states.map { it.component1() })
        statesAdapter.setDropDownViewResource(R.layout.formly_simple_spinner_dropdown_item)
        (requireView().findViewById(R.id.spinnerStateUS) as Spinner).adapter = statesAdapter
        (requireView().findViewById(R.id.spinnerStateUS) as Spinner).onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(adapterView: AdapterView<*>?, view: View, position: Int, id: Long) {
                        // This code is what addPaymentCard sends as the state when the country is
                        // US.
                        stateCodeOrName = states[position].code
                    }

                    override fun onNothingSelected(adapterView: AdapterView<*>?) {

                    }
                }
    }

    /**
     * Removes the old validator and helper watcher before attaching new ones, since both are
     * TextWatchers on the same field; filters and the focus listener are plain setters, so they
     * are simply replaced.
     */
    private fun initStatValidator() {
        if (::stateValidator.isInitialized) {
            (requireView().findViewById(R.id.editTextState) as TextInputEditText).removeTextChangedListener(stateValidator)
        }
        // Only the helper stored by an earlier call is removed; on the first call this field is
        // null and nothing happens.
        stateTextWatcher?.let { (requireView().findViewById(R.id.editTextState) as TextInputEditText).removeTextChangedListener(it) }
        // A fresh validator starts from its own empty state, while any text already in the field
        // stays.
        stateValidator = EmptyValidator()
        (requireView().findViewById(R.id.editTextState) as TextInputEditText).filters = arrayOf(stateValidator)
        (requireView().findViewById(R.id.editTextState) as TextInputEditText).addTextChangedListener(stateValidator)
        val stateWatcher = object : TextWatcherHelper() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                if ((requireView().findViewById(R.id.editTextState) as TextInputEditText) != null && s === (requireView().findViewById(R.id.editTextState) as TextInputEditText).text) {
                    initStateListener(false)
                }
            }
        }
        // Stored so the next country change can detach exactly this watcher.
        stateTextWatcher = stateWatcher
        (requireView().findViewById(R.id.editTextState) as TextInputEditText).addTextChangedListener(stateWatcher)
        (requireView().findViewById(R.id.editTextState) as TextInputEditText).setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                initStateListener(true)
            }
        }
    }

    /**
     * Runs only from the state field's own watcher and focus listener, and shows the result on
     * textInputLayoutState.
     */
    private fun initStateListener(lostFocus: Boolean) {
        if (stateValidator.hasFullLengthText()) {
            if (stateValidator.isTextValid) {
                (requireView().findViewById(R.id.textInputLayoutState) as TextInputLayout).setError(null)
                (requireView().findViewById(R.id.textInputLayoutState) as TextInputLayout).isErrorEnabled = false
            } else {
                (requireView().findViewById(R.id.textInputLayoutState) as TextInputLayout).isErrorEnabled = true
                (requireView().findViewById(R.id.textInputLayoutState) as TextInputLayout).error = getString(R.string.payment_state_providence_is_invalid)
            }
        } else if (lostFocus) {
            (requireView().findViewById(R.id.textInputLayoutState) as TextInputLayout).isErrorEnabled = true
            (requireView().findViewById(R.id.textInputLayoutState) as TextInputLayout).error = getString(R.string.payment_state_providence_is_invalid)
        }
    }

    /**
     * The Done action on the label field submits the card.
     */
    private fun initKeyListener() {
        (requireView().findViewById(R.id.editTextLabel) as TextInputEditText).setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    addPaymentCard()
                }
                // Returning false lets the default editor-action handling continue after the
                // submit attempt.
                return false
            }
        })
    }

    /**
     * Holds every debounced text subscription; it lives as long as the retained fragment and is
     * cleared in onDestroyView.
     */
    private val cardValidationSubs = CompositeSubscription()
    private fun initSaveButtonEnablerListener() {
        // Drops any subscriptions left from an earlier view before subscribing to this view's
        // fields.
        cardValidationSubs.clear()
        subscribeForTextChangeListener((requireView().findViewById(R.id.editTextCard) as TextInputEditText))
        subscribeForTextChangeListener((requireView().findViewById(R.id.editTextExpiration) as TextInputEditText))
        subscribeForTextChangeListener((requireView().findViewById(R.id.editTextCVV) as TextInputEditText))

        subscribeForTextChangeListener((requireView().findViewById(R.id.editTextAddress) as TextInputEditText))
        subscribeForTextChangeListener((requireView().findViewById(R.id.editTextZipCode) as TextInputEditText))

        subscribeForTextChangeListener((requireView().findViewById(R.id.editTextFirstName) as TextInputEditText))
        subscribeForTextChangeListener((requireView().findViewById(R.id.editTextLastName) as TextInputEditText))

        subscribeForTextChangeListener((requireView().findViewById(R.id.editTextCity) as TextInputEditText))

        // Nine fields feed the save button; the label and state fields do not trigger a recheck.
        subscribeForTextChangeListener((requireView().findViewById(R.id.editTextEmail) as TextInputEditText))
    }

    /**
     * Each after-text event is debounced by 200 ms, so fast typing such as four quick digits leads
     * to one isValid check 200 ms after the last key.
     */
    private fun subscribeForTextChangeListener(editText: EditText) {
        val subs = RxTextView.afterTextChangeEvents(editText)
                .debounce(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Action1<TextViewAfterTextChangeEvent> {
                    override fun call(event: TextViewAfterTextChangeEvent?) {
                        setSaveButtonEnabled(isValid())
                    }
                })
        // Added to the composite so onDestroyView and the next initSaveButtonEnablerListener can
        // stop it.
        cardValidationSubs.add(subs)
    }

    private fun setSaveButtonEnabled(isEnabled: Boolean) {
        if (!isEnabled) {
            // A disabled button keeps the accent color with alpha 0x1a out of 0xff, so it shows
            // only a faint tint.
            val color = ColorUtils.setAlphaComponent(confHelper.accentThemeBacgroundColor, 0x1a)
            (requireView().findViewById(R.id.buttonSave) as Button).backgroundTintList = ColorStateList.valueOf(color)
        } else {
            (requireView().findViewById(R.id.buttonSave) as Button).backgroundTintList = ColorStateList.valueOf(confHelper.accentThemeBacgroundColor)
        }
        (requireView().findViewById(R.id.buttonSave) as Button).isEnabled = isEnabled
    }

    /**
     * Shows or hides the extra billing fields as a group; the US state spinner is shown only when
     * the group is visible and the country is "US".
     */
    private fun setVisibilityOfAdditionCCFields(visibility: Int) {
        (requireView().findViewById(R.id.textInputLayoutFirstName) as TextInputLayout).visibility = visibility
        (requireView().findViewById(R.id.textInputLayoutLastName) as TextInputLayout).visibility = visibility
        (requireView().findViewById(R.id.textInputLayoutCity) as TextInputLayout).visibility = visibility
        (requireView().findViewById(R.id.textInputLayoutEmail) as TextInputLayout).visibility = visibility
        (requireView().findViewById(R.id.spinnerCountry) as Spinner).visibility = visibility
        // The check relies on countryCode already being set by the spinner; while it is null the
        // state spinner stays hidden.
        if (visibility == View.VISIBLE && countryCode != null && countryCode == "US") {
            (requireView().findViewById(R.id.spinnerStateUS) as Spinner).visibility = View.VISIBLE
        } else {
            (requireView().findViewById(R.id.spinnerStateUS) as Spinner).visibility = View.GONE
        }
    }

    /**
     * Card number, expiry, CVV, zip and address must always be valid; names, email and city are
     * added only when the configuration requires the extra fields. The state is not part of this
     * check.
     */
    private fun isValid(): Boolean {
        val isCardNumberFieldValid = cardNumberValidator.isValid
                && cardExpirationValidator.isValid && cardCVVValidator.isValid
                && zipCodeValidator.isValid && addressValidator.isValid
        val areRequiredFieldsValid = firstNameValidator.isValid && lastNameValidator.isValid && emailValidator.isValid && cityValidator.isValid
        // The additional fields only count when the configuration requires them
        if (confHelper.isAdditionalCCFieldsRequired()) {
            return isCardNumberFieldValid && areRequiredFieldsValid
        }
        return isCardNumberFieldValid
    }

    /**
     * Offline shows the connection dialog; invalid input forces every listener to report errors as
     * if focus had left; valid input is read, normalized and sent to the view model.
     */
    private fun addPaymentCard() {
        if (isOnline()) {
            if (isValid()) {
                // Removes all whitespace, so "4111 1111 1111 1111" becomes "4111111111111111".
                val number = ((requireView().findViewById(R.id.editTextCard) as TextInputEditText).text.toString()).replace("\\s+".toRegex(), "")
                // The expiration is entered as MM/YY
                val expirationMonth = (requireView().findViewById(R.id.editTextExpiration) as TextInputEditText).text.toString().substring(0, 2)
                // substring(3) takes everything after the separator at index 2, so the two-digit
                // year "NN" becomes "20NN".
                val expirationYear = "20" + (requireView().findViewById(R.id.editTextExpiration) as TextInputEditText).text.toString().substring(3)
                // The CVV and zip code are sent exactly as typed, without trimming.
                val cvv = (requireView().findViewById(R.id.editTextCVV) as EditText).text.toString()
                val zipCode = (requireView().findViewById(R.id.editTextZipCode) as EditText).text.toString()
                // trim { it <= ' ' } removes leading and trailing spaces and control characters.
                val address = (requireView().findViewById(R.id.editTextAddress) as EditText).text.toString().trim { it <= ' ' }
                val label = (requireView().findViewById(R.id.editTextLabel) as EditText).text.toString().trim { it <= ' ' }
                val firstName = (requireView().findViewById(R.id.editTextFirstName) as EditText).text.toString().trim { it <= ' ' }
                val lastName = (requireView().findViewById(R.id.editTextLastName) as EditText).text.toString().trim { it <= ' ' }
                val city = (requireView().findViewById(R.id.editTextCity) as EditText).text.toString().trim { it <= ' ' }
                val email = (requireView().findViewById(R.id.editTextEmail) as EditText).text.toString().trim { it <= ' ' }
                // US uses the code stored from the state spinner; every other country uses the
                // typed state text.
                val state = when (countryCode) {
                    "US" -> stateCodeOrName!!
                    else -> (requireView().findViewById(R.id.editTextState) as EditText).text.toString().trim { it <= ' ' }
                }

                // Hides the keyboard before the saving state is shown.
                hideKeyboard()

                // addCard may return null; in that case nothing is observed. Otherwise the
                // LiveData is observed with the fragment as owner and every emission goes to
                // onCardAddResult.
                viewModel.addCard(number,
                                                          expirationMonth,
                                                          expirationYear,
                                                          cvv,
                                                          zipCode,
                                                          address,
                                                          label,
                                                          firstName,
                                                          lastName,
                                                          city,
                                                          countryCode,
                                                          state,
                                                          email)?.observe(this, Observer { result -> onCardAddResult(result) })
            } else {
                // Passing true to each listener shows errors even for fields that are merely
                // incomplete, so the user sees every problem at once.
                cardNumberValidationListener(true)
                initExpirationValidationListener(true)
                cardCVVValidationListener(true)
                initZipPostalListener(true)
                initFirstNameListener(true)
                initLastNameListener(true)
                initAddressListener(true)
                initCityListener(true)
                initEmailListener(true)
            }
        } else {
            // The empty callback means dismissing the dialog only returns to the form.
            connectionErrorDialog { }
        }
    }

    /**
     * Loading shows the saving indicator, Success goes back to the caller, Failure restores the
     * form and reports the first error; null and any other result are ignored.
     */
    private fun onCardAddResult(result: Result<PaymentMethods>?) {
        when (result) {
            is Result.Loading -> emptyStateLayout?.showLoading(
                                    R.drawable.payment_card_material,
                                    R.string.payment_method_saving)
            is Result.Success -> {
                emptyStateLayout?.showContent()
                goBackToPreviousActivity()
            }
            is Result.Failure -> {
                emptyStateLayout?.showContent()
                // Only the first error is handled and its message is sent to analytics, so the
                // error list must not be empty.
                handleError(result.bmError[0])
                analyticsPlatformAdapter.paymentMethodAdded("card", "", "failure", result.bmError.first().message)
            }
            else -> {}
        }
    }

    /**
     * Records the success, announces it for accessibility, and hands
     * RESULT_FOR_REFRESH_PAYMENT_METHODS back to the caller before finishing.
     */
    private fun goBackToPreviousActivity() {
        analyticsPlatformAdapter.paymentMethodAdded("card", "", "success", "")

        view?.announceForAccessibility(getString(R.string.payment_successfully_added_a_new_card))
        val intent = Intent()
        // Copies the shopping-cart flag from the launching intent into the result, with a default
        // of false, so the caller can see where the flow began.
        intent.putExtra(RESULT_FOR_SHOPPING_CART_INTENT, activity!!.intent.getBooleanExtra(RESULT_FOR_SHOPPING_CART_INTENT, false))
        activity!!.setResult(RESULT_FOR_REFRESH_PAYMENT_METHODS, intent)
        activity!!.finish()
    }

    /**
     * Passes all twelve edit texts, including the country field, to the shared accessibility
     * helper; nothing happens if the fragment has no context.
     */
    private fun setCursorOnEndInAccessibilityMode() {
        this.context?.let { context ->
            val texts = mutableListOf(
                    (requireView().findViewById(R.id.editTextLabel) as TextInputEditText),
                    (requireView().findViewById(R.id.editTextEmail) as TextInputEditText),
                    (requireView().findViewById(R.id.editTextZipCode) as TextInputEditText),
                    (requireView().findViewById(R.id.editTextState) as TextInputEditText),
                    (requireView().findViewById(R.id.editTextCountry) as TextInputEditText),
                    (requireView().findViewById(R.id.editTextCity) as TextInputEditText),
                    (requireView().findViewById(R.id.editTextAddress) as TextInputEditText),
                    (requireView().findViewById(R.id.editTextLastName) as TextInputEditText),
                    (requireView().findViewById(R.id.editTextFirstName) as TextInputEditText),
                    (requireView().findViewById(R.id.editTextCVV) as TextInputEditText),
                    (requireView().findViewById(R.id.editTextExpiration) as TextInputEditText),
                    (requireView().findViewById(R.id.editTextCard) as TextInputEditText)
            )
            context.setCursorForEditTextInAccessibilityMode(texts)
        }
    }

    /**
     * Request and result codes plus the shopping-cart extra key.
     */
    companion object {
        /**
         * Request code matched in onActivityResult to find the scanner's result.
         */
        private const val scanCardForResultId = 101
        /**
         * Result code set on the activity after a successful save.
         */
        private const val RESULT_FOR_REFRESH_PAYMENT_METHODS = 700
        /**
         * Extra key read from the launching intent and written back into the result intent.
         */
        private const val RESULT_FOR_SHOPPING_CART_INTENT = "shopping_cart_intent"
    }
}
