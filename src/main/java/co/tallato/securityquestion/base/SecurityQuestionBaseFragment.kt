/*
 * Runs a security-question screen, leaving the view model, the submit button label and the result
 * handlers to subclasses. onViewCreated themes the views, calls viewModel.get() and observes
 * loading, adapter, final-answer, error and success LiveData, sending the last three to the
 * abstract observe methods. When the adapter arrives, securityQuestionFetched is set and the list
 * is shown; the connectivity callbacks read that flag to decide whether to show the no-network
 * overlay or refetch. Submit calls viewModel.submit(), and sign-out asks for confirmation before
 * logging out and starting UseTicketsActivity.
 */
package co.tallato.securityquestion.base

import android.content.res.ColorStateList
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent

import androidx.lifecycle.Observer

import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.base.BaseMvvmFragment
import co.tallato.domain.model.common.BMError
import co.tallato.domain.model.security_questions.SecurityQuestionsResponse
import co.tallato.formly.FormlyUtil
import co.tallato.sdk.TallatoSDK
import co.tallato.sdk.model.securityquestions.SecurityQuestionInfo
import co.tallato.widgets.util.show
import co.tallato.securityquestion.SecurityQuestionActivity
import co.tallato.use_tickets.UseTicketsActivity
import co.tallato.widgets.util.hideViewGroup
import co.tallato.widgets.util.showViewGroup
import co.tallato.widgets.util.Util

import com.afollestad.materialdialogs.MaterialDialog

import kotlinx.android.synthetic.main.fragment_security_question.*

abstract class SecurityQuestionBaseFragment : BaseMvvmFragment() {

    //<editor-fold desc="Properties">

    var isSignOutButtonRequired = false
    // Set to true only when the adapter LiveData delivers a value; while false, going offline
    // hides the content and coming online refetches.
    var securityQuestionFetched = false

    abstract val viewModel: SecurityQuestionBaseViewModel

    //</editor-fold>

    //<editor-fold desc="Abstract Methods">

    abstract val submitButtonText: String

    // Receives each non-null value posted to successLiveData.
    abstract fun observeSuccess(success: SecurityQuestionsResponse)

    // Receives each non-null value posted to errorLiveData.
    abstract fun observeError(error: BMError)

    // Receives each non-null value posted to finalQuestionAnswerLiveData.
    abstract fun observeFinalSecurityQuestion(question: ArrayList<SecurityQuestionInfo>)

    //</editor-fold>

    //<editor-fold desc="BaseMvvmFragment">

    override fun onInject() {
        CustomerMobileApp.component.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_security_question, container, false)
    }

    //</editor-fold>

    //<editor-fold desc="Fragment Lifecycle Methods">
    override fun onOnline() {
        // A visible progress bar means a fetch is already running, so this returns early and
        // super.onOnline is not called.
        if (progressBar.visibility == View.VISIBLE) {
            return
        } else if (!securityQuestionFetched && ll_network_connectivity_error_view.visibility == View.VISIBLE) {
            // Refetch only if the questions never arrived and the overlay from onOffline is
            // showing.
            hideViewGroup(ll_network_connectivity_error_view)
            viewModel.get()
        }
        super.onOnline()
    }

    override fun onOffline() {
        // Once the questions are loaded, the screen keeps its content when connectivity drops.
        if (!securityQuestionFetched) {
            hideViewGroup(progressBar, recyclerView, submitButton, signOutButton)
            showNoInternetOverlay()
        }
        super.onOffline()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        checkmark.setMaterialWidth(Util.dpToPx(2.0))
        submitButton.text = submitButtonText
        // region Color theming
        val confHelper = confHelper
        val accentColor = confHelper.backgroundThemeAccentColor
        FormlyUtil.themeButtonBackground(submitButton.background, accentColor)
        checkmark.setCheckmarkColor(accentColor)
        val themeTextPrimaryColor = confHelper.backgroundThemePrimaryTextColor
        titleTextView.setTextColor(themeTextPrimaryColor)
        tv_network_error_1.setTextColor(themeTextPrimaryColor)
        tv_network_error_2.setTextColor(themeTextPrimaryColor)
        signOutButton.setTextColor(ColorStateList.valueOf(themeTextPrimaryColor))
        // endregion

        viewModel.get()
        // While loading, the list is disabled; INVISIBLE rather than GONE keeps the progress bar's
        // layout space.
        viewModel.loadingStateLiveData.observe(viewLifecycleOwner, Observer { isLoading ->
            isLoading?.let {
                recyclerView.isEnabled = !it
                progressBar.visibility = if (it) View.VISIBLE else View.INVISIBLE
            }
        })
        viewModel.securityQuestionsAdapterLiveData.observe(viewLifecycleOwner, Observer { adapter ->
            adapter?.let {
                // Receiving an adapter is the signal that the fetch succeeded, which onOnline and
                // onOffline rely on.
                securityQuestionFetched = true
                showViewGroup(titleTextView, recyclerView, submitButton)
                // The sign-out button stays hidden unless a subclass or caller set
                // isSignOutButtonRequired before this value arrives.
                if (isSignOutButtonRequired) {
                    signOutButton.show()
                }
                recyclerView.setAdapter(it)
                submitButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)
                signOutButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)
                // Screen readers announce the selection prompt once the list becomes usable.
                titleTextView.announceForAccessibility(getString(R.string.sign_up_select_security_question))
            }
        })
        viewModel.finalQuestionAnswerLiveData.observe(viewLifecycleOwner, Observer { questionAnswer ->
            questionAnswer?.let {
                observeFinalSecurityQuestion(it)
            }
        })
        viewModel.errorLiveData.observe(viewLifecycleOwner, Observer { error ->
            error?.let {
                observeError(it)
            }
        })
        viewModel.successLiveData.observe(viewLifecycleOwner, Observer { success ->
            success?.let {
                observeSuccess(it)
            }
        })
        // Hides the keyboard before the view model validates and sends the answers.
        submitButton.setOnClickListener {
            hideKeyboard()
            viewModel.submit()
        }
        signOutButton.setOnClickListener { showSignOutConfirmationDialog() }

    }
    //</editor-fold>

    private fun showNoInternetOverlay() {
        showViewGroup(ll_network_connectivity_error_view)
        hideViewGroup(recyclerView, submitButton, signOutButton)

        // Handler() binds to the calling thread's looper; after 100 ms the text block becomes
        // focusable and sends a focus event, so accessibility services move to the overlay shown
        // above.
        Handler().postDelayed({
            ll_no_network_texts.isFocusableInTouchMode = true
            ll_no_network_texts.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }, 100)
    }

    open fun showSignOutConfirmationDialog() {
        MaterialDialog.Builder(requireContext())
            .title(R.string.settings_popup_logout_confirmation_title)
            .content(R.string.settings_popup_logout_confirmation_body)
            .positiveText(R.string.settings_popup_signout)
            .negativeText(R.string.receipt_popup_cancel)
            .onPositive { _, _ ->
                TallatoSDK.logout(requireContext())

                // Closes this activity and those below it in the task that share its affinity, so
                // Back cannot return to a signed-in screen.
                activity?.finishAffinity()

                startActivity(Intent(activity, UseTicketsActivity::class.java))
            }.onNegative { dialog, _ -> dialog.dismiss() }
            .show()
    }

    // The cast throws if the host activity is not a SecurityQuestionActivity; a missing action bar
    // is skipped.
    protected fun showActionBar(show: Boolean) {
        activity?.run {
            ((this as SecurityQuestionActivity).supportActionBar)?.run {
                if (show) this.show() else this.hide()
            }
        }
    }
}
