/*
 * Runs a non-cancelable dialog that collects a receiver email for one pass, allows sending only
 * for an address matching Patterns.EMAIL_ADDRESS, and sends the pass through SendPassViewModel.
 * newInstance writes the pass UUID and name as fragment arguments, and onCreate reads them. An Rx
 * subscription on the email field validates the text and toggles the send button. onResume repeats
 * that check and shows an offline message instead of the form when there is no connection. The
 * send result moves the same views through loading, success and failure layouts, and resultState
 * records the outcome so the send button can later act as OK.
 */
package co.tallato.use_tickets.send_ticket_dialog

import android.content.Context
import android.os.Bundle
import android.os.IBinder
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.analytics.AnalyticsPlatformAdapter
import co.tallato.domain.model.common.Data
import co.tallato.domain.model.common.Result
import co.tallato.helpers.RxEventBus
import co.tallato.use_tickets.UseTicketsEvents
import co.tallato.widgets.util.isOnline
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding.widget.RxTextView
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * A dialog to send ticket to passenger, using email input validated with regex in android.util.
 */
class SendTicketToUserDialog : DialogFragment() {

    /**
     * Set once in onCreate from arguments; used for sending and for analytics.
     */
    private lateinit var passUUID: String
    private lateinit var passName: String
    /**
     * Holds RESULT_UNKNOWN, RESULT_SUCCESS or RESULT_FAILURE; only RESULT_SUCCESS changes what the
     * send button does.
     */
    private var resultState: Int = RESULT_UNKNOWN

    @Inject
    lateinit var sendPassViewModel: SendPassViewModel

    @Inject
    lateinit var eventBus: RxEventBus

    @Inject
    lateinit var analyticsPlatformAdapter: AnalyticsPlatformAdapter

    /**
     * Kept so onDestroy can unsubscribe the email watcher created in onActivityCreated.
     */
    private var subscription: Subscription? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both keys must be present, as newInstance writes them; a missing argument throws here.
        passUUID = arguments?.getString(KEY_PASS_UUID)!!
        passName = arguments?.getString(KEY_PASS_NAME)!!
        CustomerMobileApp.component.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.send_ticket_to_user_dialog, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The dialog and the fragment are both made non-cancelable, so only the buttons close it;
        // send starts disabled until the email validates.
        dialog?.setCancelable(false)
        requireView().findViewById<Button>(R.id.send).isEnabled = false
        this.isCancelable = false

        subscription = RxTextView.textChanges(requireView().findViewById<TextInputEditText>(R.id.email))
            .throttleWithTimeout(500, TimeUnit.MILLISECONDS)
            .skip(1)
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.toString() }
            .map(::isValidEmail)
            .subscribe { emailValid ->
                requireView().findViewById<Button>(R.id.send).isEnabled = emailValid
            }

        requireView().findViewById<Button>(R.id.cancel).setOnClickListener {
            this.dialog?.dismiss()
        }

        requireView().findViewById<Button>(R.id.send).setOnClickListener {
            // After a success the send button reads OK, and a click posts ClearCacheReload and
            // closes the dialog. In every other state, including after a failure, a click sends.
            if (resultState == RESULT_SUCCESS) {
                eventBus.postEvent(UseTicketsEvents.ClearCacheReload())
                this.dialog?.dismiss()
            } else {
                sendPass()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The watcher ignores its first emission, so text already present on resume is re-checked
        // here; an empty field leaves the button as it is.
        if (requireView().findViewById<TextInputEditText>(R.id.email).text.toString().length > 0) {
            requireView().findViewById<Button>(R.id.send).isEnabled =
                isValidEmail(requireView().findViewById<TextInputEditText>(R.id.email).text.toString())
        }
        // Checked on every resume. When offline, the dialog becomes a message with only the cancel
        // button, relabelled to dismiss.
        if (!requireActivity().isOnline()) {
            requireView().findViewById<TextView>(R.id.title)
                .text = getString(R.string.change_password_popup_conErrorTitle)
            requireView().findViewById<TextView>(R.id.message)
                .text = getString(R.string.change_password_Popup_con_error_body)
            requireView().findViewById<Button>(R.id.send).visibility = View.GONE
            requireView().findViewById<TextInputLayout>(R.id.email_layout).visibility = View.GONE
            requireView().findViewById<Button>(R.id.cancel).text =
                getString(R.string.popup_dismiss)
        }
    }

    /**
     * Besides returning the result, sets or clears the error on the email layout, so it must run
     * on the main thread while the view exists.
     */
    private fun isValidEmail(emailStr: String): Boolean {
        return if (Patterns.EMAIL_ADDRESS.matcher(emailStr).matches()) {
            requireView().findViewById<TextInputLayout>(R.id.email_layout).error = ""
            true
        } else {
            requireView().findViewById<TextInputLayout>(R.id.email_layout).error =
                getString(R.string.sign_in_invalid_email)
            false
        }
    }

    private fun sendPass() {
        closeKeyBoard(requireView().findViewById<TextInputEditText>(R.id.email).windowToken)

        val emailString = requireView().findViewById<TextInputEditText>(R.id.email).text.toString()

        // Observed with this fragment as the lifecycle owner; each send click registers another
        // observer on the LiveData that the view model returns.
        sendPassViewModel.sendPass(passUUID, emailString).observe(this,
            Observer<Result<Data>?> { result ->
                when (result) {
                    is Result.Loading -> {
                        showProgressBar()
                        Unit
                    }
                    is Result.Success -> {
                        // hideProgressBar restores the form first. Only after that does this
                        // branch hide the email field and the cancel button and relabel send as
                        // OK, which matches the resultState check in the send listener.
                        hideProgressBar()
                        requireView().findViewById<TextInputLayout>(R.id.email_layout).visibility =
                            View.GONE
                        requireView().findViewById<Button>(R.id.cancel).visibility = View.GONE
                        requireView().findViewById<Button>(R.id.send).text =
                            getString(R.string.ok)
                        requireView().findViewById<TextView>(R.id.message).text =
                            getString(R.string.msg_send_ticket_success)
                        requireView().findViewById<TextView>(R.id.title).text =
                            getString(R.string.send_ticket_success_alert_title)
                        resultState = RESULT_SUCCESS
                        analyticsPlatformAdapter.featureSendTicket(
                            passUUID,
                            passName,
                            "success",
                            ""
                        )
                    }
                    is Result.Failure -> {
                        hideProgressBar()
                        // When there are error entries, the first message is shown and logged, and
                        // only cancel (relabelled OK) remains. When the list is empty, the form
                        // simply reappears, and because resultState is not success, send tries
                        // again.
                        if (result.bmError.isNotEmpty()) {
                            requireView().findViewById<TextInputLayout>(R.id.email_layout).visibility =
                                View.GONE
                            requireView().findViewById<Button>(R.id.send).visibility = View.GONE
                            requireView().findViewById<Button>(R.id.cancel).text =
                                getString(R.string.ok)
                            requireView().findViewById<TextView>(R.id.message).text =
                                result.bmError.first().message
                            requireView().findViewById<TextView>(R.id.title).text =
                                getString(R.string.send_ticket_failure_alert_title)
                            analyticsPlatformAdapter.featureSendTicket(
                                passUUID,
                                passName,
                                "failure",
                                result.bmError.first().message
                            )
                        }
                        resultState = RESULT_FAILURE
                    }
                    else -> {}
                }
            }
        )
    }

    /**
     * context!! throws if the fragment is detached; flag 0 adds no extra hide conditions.
     */
    private fun closeKeyBoard(windowToken: IBinder) {
        val inputManager: InputMethodManager =
            (context!!.getSystemService(Context.INPUT_METHOD_SERVICE)) as InputMethodManager
        inputManager.hideSoftInputFromWindow(
            windowToken,
            0
        )
    }

    /**
     * INVISIBLE keeps the hidden views' space, so the dialog keeps its size while the progress bar
     * shows.
     */
    private fun showProgressBar() {
        requireView().findViewById<TextView>(R.id.message).visibility = View.INVISIBLE
        requireView().findViewById<TextInputLayout>(R.id.email_layout).visibility = View.INVISIBLE
        requireView().findViewById<LinearLayout>(R.id.buttonLayout).visibility = View.INVISIBLE
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
    }

    private fun hideProgressBar() {
        requireView().findViewById<TextView>(R.id.message).visibility = View.VISIBLE
        requireView().findViewById<TextInputLayout>(R.id.email_layout).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.buttonLayout).visibility = View.VISIBLE
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.INVISIBLE
    }

    /**
     * Ends the email watcher before the fragment goes away.
     */
    override fun onDestroy() {
        subscription?.unsubscribe()
        super.onDestroy()
    }

    companion object {
        /**
         * Writes both arguments that onCreate reads with !!.
         */
        fun newInstance(passUuid: String, passName: String): SendTicketToUserDialog {
            val fragment = SendTicketToUserDialog()
            val bundle = Bundle()
            bundle.putString(KEY_PASS_UUID, passUuid)
            bundle.putString(KEY_PASS_NAME, passName)
            fragment.arguments = bundle
            return fragment
        }
    }
}

/**
 * Values stored in resultState.
 */
const val RESULT_UNKNOWN = 0

const val RESULT_SUCCESS = 1

const val RESULT_FAILURE = 2

/**
 * Argument keys shared by newInstance and onCreate.
 */
const val KEY_PASS_UUID = "PASS_UUID"

const val KEY_PASS_NAME = "PASS_NAME"
