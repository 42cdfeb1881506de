/*
 * Shows a form for a card number, a security code and a nickname, asks the view model to link that
 * card, and swaps the form for a success panel. onViewCreated fetches the view model first,
 * because every observer and click handler below reads it, then sets hints, button state, static
 * texts and observers. Results arrive only through the view model's LiveData: a link result shows
 * the success panel, a non-null error leads either to error handling or to the offline layout, and
 * display states drive the empty-state layout through content, loading and error. onResume asks
 * for the sign-in layout whenever no user is signed in.
 */
package co.tallato.manage.createOrLinkVirtualCard.linkExistingCard

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.base.BaseMvvmFragment
import co.tallato.domain.model.common.Display
import co.tallato.sdk.TallatoSDK
import co.tallato.widgets.emptystateview.EmptyStateLayout
import co.tallato.widgets.util.getViewModel
import co.tallato.widgets.util.setCursorForEditTextInAccessibilityMode
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding.widget.RxTextView
import rx.Observable
import rx.functions.Func2

class LinkExistingCardFragment : BaseMvvmFragment() {
 
    /**
     * Assigned in onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: LinkExistingCardViewModel

    companion object {
        fun newInstance() = LinkExistingCardFragment()
    }

    override fun onInject() {
        CustomerMobileApp.component.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_link_existing_card, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come before the setup calls below, since the observers and the button's click
        // handler all use viewModel.
        viewModel = getViewModel(CustomerMobileApp.appComponent.linkExistingCardViewModel)
        markRequiredField()
        handleTextChange()
        updateViewText()
        view.findViewById<Button>(R.id.buttonLinkExistingCard).setOnClickListener { linkExistingCard() }
        observeLiveData()
        setAccessibilityOnTextInputField()
    }

    private fun observeLiveData() {
        observeErrorLiveData()
        observeDisplayLiveData()
        observeLinkExistingCardLiveData()
    }

    private fun observeLinkExistingCardLiveData() {
        viewModel.linkExistingCardLiveData.observe(viewLifecycleOwner, Observer {
            showSuccessMessage()
        })
    }

    private fun observeErrorLiveData() {
        viewModel.errorLiveData.observe(viewLifecycleOwner, Observer {
            // Null values are ignored; hideLoading runs only on the online path, while offline
            // just switches to the offline layout.
            if (it!= null) {
                if(isOnline()) {
                    handleError(it)
                    viewModel.hideLoading()
                } else {
                    viewModel.showOfflineEmptyLayout()
                }
            }
        })
    }
    private fun observeDisplayLiveData() {
        viewModel.displayLiveData.observe(viewLifecycleOwner, Observer {
            when (it) {
                is Display.EmptyState.ShowContent -> {
                    view!!.findViewById<EmptyStateLayout>(R.id.emptyStateLayout)?.showContent()
                    // Posted so the focus event is sent after the layout has switched to content,
                    // letting accessibility services move to it.
                    view!!.findViewById<EmptyStateLayout>(R.id.emptyStateLayout)?.post {
                        view?.findViewById<EmptyStateLayout>(R.id.emptyStateLayout)?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                    }
                    // Hides the success panel again whenever the form content is shown.
                    view!!.findViewById<LinearLayout>(R.id.linearLayoutOrderSuccessful)?.visibility = View.GONE

                }
                is Display.EmptyState.Loading -> {
                    // The keyboard is hidden and focus moved to the empty-state layout before the
                    // loading view appears.
                    hideKeyboard()
                    view!!.findViewById<EmptyStateLayout>(R.id.emptyStateLayout)?.requestFocus()
                    view!!.findViewById<EmptyStateLayout>(R.id.emptyStateLayout)?.post {
                        view?.findViewById<EmptyStateLayout>(R.id.emptyStateLayout)?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                    }
                    view!!.findViewById<EmptyStateLayout>(R.id.emptyStateLayout)?.showLoading(it.drawable, it.title)
                }
                is Display.EmptyState.Error -> {
                    // The title is always a string resource; the content text and button text are
                    // optional resource ids, resolved only when present.
                    view!!.findViewById<EmptyStateLayout>(R.id.emptyStateLayout)?.showError(
                            it.errorImageDrawable, getString(it.errorTextTitle),
                            it.errorTextContent?.let { it1 ->
                                getString(it1)
                            },
                            it.errorButtonText?.let { it1 ->
                                getString(it1)
                            }) { _ ->
                        it.errorButtonText?.let {
                            // Only a button labelled with autoload_retry repeats the link request;
                            // clicks on any other error button do nothing here.
                            if (it == R.string.autoload_retry) {
                              linkExistingCard()
                            }
                        }
                    }

                }
                else -> Unit
            }
        })
    }

    private fun markRequiredField() {
        // Appends an asterisk to the layout's hint, e.g. "Card number" becomes "Card number*"; it
        // runs once for each created view.
        requireView().findViewById<TextInputLayout>(R.id.textLayoutCardNumber)?.hint = "${requireView().findViewById<TextInputLayout>(R.id.textLayoutCardNumber)?.hint}*"
        requireView().findViewById<TextInputLayout>(R.id.textLayoutSecurityCode)?.hint = "${requireView().findViewById<TextInputLayout>(R.id.textLayoutSecurityCode)?.hint}*"
    }

    private fun handleTextChange() {
      // combineLatest emits only after both fields have emitted, and textChanges emits the current
      // text on subscribe, so the button state is set at once, e.g. two empty fields give a
      // disabled button. The nickname is not part of the check.
      Observable.combineLatest(RxTextView.textChanges(view!!.findViewById<TextInputEditText>(R.id.editTextCardNumber)), RxTextView.textChanges(view!!.findViewById<TextInputEditText>(R.id.editTextSecurityCode)),
                Func2<CharSequence, CharSequence, Boolean> { charSequence, charSequence2 ->
                    setLinkExistingCardButtonEnabled(charSequence.isNotEmpty() && charSequence2.isNotEmpty())
                    // The returned value is unused; the button update inside the function does the
                    // work.
                    true
                }).subscribe()
    }

    private fun setLinkExistingCardButtonEnabled(isButtonEnabled: Boolean) {
        requireView().findViewById<Button>(R.id.buttonLinkExistingCard)?.apply {
            this.isEnabled = isButtonEnabled
            // A disabled button is drawn at 30% opacity as well as refusing clicks.
            this.alpha = if (isButtonEnabled) 1.0f else 0.3f
        }
    }

    private fun updateViewText() {
        requireView().findViewById<TextView>(R.id.textViewOrderSuccessful1)?.let {
           // The two strings are joined with no separator between them.
           it.text = String.format("%s%s", getString(R.string.popup_success), getString(R.string.receipt_exclamation))
        }
        requireView().findViewById<TextView>(R.id.textViewOrderSuccessful2)?.let {
            it.text = getString(R.string.fare_medium_physical_card_linked_success_body)
        }
        requireView().findViewById<Button>(R.id.buttonMyTickets)?.let {
            it.text = getString(R.string.ok)
        }
        requireView().findViewById<LinearLayout>(R.id.linearLayoutOrderSuccessTexts)?.let {
            // Joins both texts with a space so a screen reader speaks the panel as one message; it
            // must run after the two texts are set above.
            it.contentDescription = "${requireView().findViewById<TextView>(R.id.textViewOrderSuccessful1)?.text} ${requireView().findViewById<TextView>(R.id.textViewOrderSuccessful2)?.text}"

        }

    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so signing out elsewhere shows the sign-in layout when the user
        // returns.
        if(!TallatoSDK.isLoggedIn()){
            viewModel.showSignInEmptyLayout()
        }

    }

    /**
     * Also called by the error layout's retry button. Arguments are positional: card number,
     * nickname, then security code.
     */
    internal fun linkExistingCard() {
         viewModel.linkExistingCard(
                requireView().findViewById<TextInputEditText>(R.id.editTextCardNumber)?.text.toString(),
                requireView().findViewById<TextInputEditText>(R.id.editTextCardNickname)?.text.toString(),
                requireView().findViewById<TextInputEditText>(R.id.editTextSecurityCode)?.text.toString()
        )
    }

    private fun showSuccessMessage() {
        // Tells the calling activity that a card was linked.
        activity?.setResult(Activity.RESULT_OK)
        // INVISIBLE rather than GONE keeps the form's space in the layout.
        requireView().findViewById<LinearLayout>(R.id.linearLayoutMainContent)?.visibility = View.INVISIBLE
        requireView().findViewById<LinearLayout>(R.id.linearLayoutOrderSuccessful)?.visibility = View.VISIBLE
        // Makes the success texts reachable by accessibility so the announcement and focus below
        // apply to them.
        requireView().findViewById<LinearLayout>(R.id.linearLayoutOrderSuccessTexts)?.
                importantForAccessibility=View.IMPORTANT_FOR_ACCESSIBILITY_YES
        requireView().findViewById<LinearLayout>(R.id.linearLayoutOrderSuccessTexts)?.announceForAccessibility(requireView().findViewById<TextView>(R.id.textViewOrderSuccessful1)?.text)
        requireView().findViewById<LinearLayout>(R.id.linearLayoutOrderSuccessTexts)?.post(Runnable {
            // Posted so the focus event fires after the visibility changes above have been laid
            // out.
            requireView().findViewById<LinearLayout>(R.id.linearLayoutOrderSuccessTexts)!!.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        })
        // The OK button leaves the screen the same way the back button does.
        requireView().findViewById<Button>(R.id.buttonMyTickets)?.setOnClickListener { activity?.onBackPressed() }
    }

    private fun setAccessibilityOnTextInputField() {
        // Applies the accessibility cursor helper to all three input fields, and only while the
        // fragment has a context.
        context?.let { context -> context.setCursorForEditTextInAccessibilityMode(
                mutableListOf( requireView().findViewById<TextInputEditText>(R.id.editTextCardNumber),requireView().findViewById<TextInputEditText>(R.id.editTextSecurityCode),
                 requireView().findViewById<TextInputEditText>(R.id.editTextCardNickname))) }
    }
}
