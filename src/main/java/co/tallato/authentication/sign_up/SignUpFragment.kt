/*
 * Runs the sign-up screen: it shows a server-driven form, collects its values, submits them and
 * reacts to what the view model reports back. Adapter streams feed typed and selected values into
 * formlyMap, and the "sign_up" button checks validity and connectivity, optionally detours through
 * the security question screen, then calls viewModel.signUp with that map. LiveData observers on
 * the view model drive the outcome: a signed-in user plays a success transition and finishes the
 * activity, an error restores the form and shows a dialog, and an email-verification flag leads to
 * dialogs that resend mail or log out. showLoadingTransition and hideLoadingTransition swap the
 * form for a progress state and back, and sign-up timings are reported to analytics on both
 * success and failure.
 */
package co.tallato.authentication.sign_up

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.transition.TransitionManager
import android.util.Pair
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import androidx.lifecycle.Observer

import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.analytics.AnalyticsPlatformAdapter
import co.tallato.authentication.AuthenticationActivity
import co.tallato.base.BaseMvvmFragment
import co.tallato.domain.model.authentication.Formly
import co.tallato.domain.model.common.BMError
import co.tallato.formly.adapter.FormlyAdapter
import co.tallato.helpers.AppConstants
import co.tallato.sdk.TallatoSDK
import co.tallato.sdk.model.common.User
import co.tallato.securityquestion.SecurityQuestionActivity
import co.tallato.widgets.CheckMarkView
import co.tallato.widgets.LinearRecyclerView
import co.tallato.widgets.ProgressViewLayout
import co.tallato.widgets.transition.SuperAutoTransition
import co.tallato.widgets.util.Util
import co.tallato.widgets.util.getViewModel
import co.tallato.widgets.util.hide
import co.tallato.widgets.util.invisible
import co.tallato.widgets.util.show

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import rx.subscriptions.CompositeSubscription

class SignUpFragment : BaseMvvmFragment() {

    /**
     * Injected here, but onViewCreated replaces it with the instance from getViewModel, so every
     * observer and call below uses that replacement.
     */
    @Inject
    lateinit var viewModel: SignUpViewModel
    @Inject
    lateinit var analyticsPlatformAdapter: AnalyticsPlatformAdapter
    /**
     * Wall-clock milliseconds when the fragment was created; used as the start of the sign-up
     * duration in analytics.
     */
    private var enterTime: Long = 0
    /**
     * Wall-clock milliseconds of the last submit; stays 0 until signUp is called from either
     * submit path.
     */
    private var formSubmitTime: Long = 0
    /**
     * Holds the adapter stream subscriptions; cleared in onDestroyView so clicks and text changes
     * stop reaching this fragment once its view is gone.
     */
    private val subs:CompositeSubscription = CompositeSubscription()
    /**
     * Only the delayed restore in hideLoadingTransition is posted here, so onDestroyView can drop
     * it before it calls requireView on a destroyed view, which would throw.
     */
    private val handler = Handler()
    private lateinit var formlyAdapter: FormlyAdapter
    /**
     * Form values keyed by each Formly key, built from text changes and dropdown selections and
     * sent as-is to viewModel.signUp; a later value for the same key replaces the earlier one.
     */
    private val formlyMap: MutableMap<String, Any> = mutableMapOf()


    override fun onInject() {
        CustomerMobileApp.component.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        postponeEnterTransition()
        // Starts the clock that both analytics reports measure from.
        enterTime = System.currentTimeMillis()


        // The title and drawer change are applied only when the host activity has a support action
        // bar.
        val actionBar = (activity as AuthenticationActivity?)?.supportActionBar
        if (actionBar != null) {
            actionBar?.setTitle(getString(R.string.sign_up))

            (activity as AuthenticationActivity?)?.enableOrDisableDrawerHack(true)
        }

        // Needed so onPrepareOptionsMenu is called and can hide the notifications item.
        setHasOptionsMenu(true)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sign_up, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel = getViewModel(CustomerMobileApp.appComponent.signUpViewModel)

        viewModel.logAccessTime()


        formlyAdapter = FormlyAdapter(requireView().findViewById<LinearRecyclerView>(R.id.recyclerViewSignUp), fragmentManager)
        // Button clicks are routed to onAdapterButtonClicked, which ignores every key except
        // "sign_up".
        subs.add(formlyAdapter.buttonClicks().subscribe({ onAdapterButtonClicked(it) }))
        // Text changes go both to the view model's login model and to formlyMap, while dropdown
        // selections below only update formlyMap.
        subs.add(formlyAdapter.textChanges().subscribe({
            viewModel.updateLoginModel(it)
            updateFormlyModel(it)
        }))
        subs.add(formlyAdapter.dropdownSelects().subscribe({ updateFormlyModel(it) }))


        // Sets the check mark's stroke to 2 dp, converted to pixels for this device.
        requireView().findViewById<CheckMarkView>(R.id.checkmarkSignUp).setMaterialWidth(Util.dpToPx(2.0))
        requireView().findViewById<LinearRecyclerView>(R.id.recyclerViewSignUp).adapter = formlyAdapter

        // Starts the form request; the fields appear only when formData emits and the observer
        // below hands them to the adapter.
        viewModel.getFormData()


        analyticsPlatformAdapter.signUpScreenDisplayed()

        viewModel.formData.observe(viewLifecycleOwner, Observer {
            formlyData ->
            run {
                // Hands the adapter a new ArrayList copy of the emitted list.
                formlyAdapter.setFormlyList(ArrayList(formlyData))
            }
        })


        viewModel.errorLiveData.observe(viewLifecycleOwner, Observer { it ->
            run {
                // The loading state is undone for every emission, including a null one.
                hideLoadingTransition()
                if (it != null) {
                    // Only an error whose code equals 10150030 reaches the dialog below; a null
                    // code or any other code goes to handleError instead.
                    if (it.code == null || it.code != 10150030) {
                        handleError(it)
                        return@Observer
                    }
                } else {
                    return@Observer
                }

                val message = it.message
                // Falls back to a generic text when the error has no message.
                showErrorDialogOnSignUp(message ?: getString(R.string.something_went_wrong))
            }
        })


        viewModel.isEmailVerificationSent.observe(viewLifecycleOwner,
            Observer<Boolean> { isVerificationEmailRequested ->
                if (isVerificationEmailRequested != null && isVerificationEmailRequested) {
                    showEmailVerificationDialog()
                }
            })


        viewModel.userData.observe(viewLifecycleOwner, Observer {
            user ->
            run {
                if (user != null) {
                    onUserSignedIn(user)
                }
            }
        })


        viewModel.isEmailVerificationSuccessful.observe(viewLifecycleOwner,
            Observer<Boolean> { status ->
                if (status != null) {
                    handleEmailVerificationResponse(status)
                }
            })


    }

    /**
     * When the fragment is no longer attached, only the loading state is cleared and nothing is
     * reported.
     */
    private fun onUserSignedIn(user: User) {
        if (isAdded) {
            requireView().findViewById<ProgressViewLayout>(R.id.progressBar).invisible()


            val autoTransition = SuperAutoTransition()
            autoTransition.duration = 300

            // The activity finishes with RESULT_OK only after the 300 ms transition ends, so the
            // success state is visible first.
            autoTransition.doOnEnd(Runnable { finishWithResult(Activity.RESULT_OK) })


            val userName = requireView().findViewById<TextView>(R.id.authenticationUserName)
            if(userName!=null) {
                userName.text = ""
            }
            requireView().findViewById<NestedScrollView>(R.id.rootLayoutSignUp).clearAnimation()


            // Must come before the visibility and text changes below so that they are animated as
            // one transition.
            TransitionManager.beginDelayedTransition(requireView().findViewById<NestedScrollView>(R.id.rootLayoutSignUp), autoTransition)

            // Shows the full name when present, otherwise the email; when both are empty the label
            // keeps the empty text set above.
            if (TextUtils.isEmpty(user.fullName).not()) {
                val userNameView = requireView().findViewById<TextView>(R.id.authenticationUserName)
                if (userNameView != null) {
                    userNameView.text = user.fullName
                }
            } else if (TextUtils.isEmpty(user.email).not()) {
                val userNameView = requireView().findViewById<TextView>(R.id.authenticationUserName)
                if (userNameView != null) {
                    userNameView.text = user.email
                }
            }

            val authenticationLoggedIn = requireView().findViewById<TextView>(R.id.authenticationLoggedIn)
            if (authenticationLoggedIn != null) {
                authenticationLoggedIn.show()
            }
            val authenticationUsername = requireView().findViewById<TextView>(R.id.authenticationUserName)
            if (authenticationUsername != null) {
                authenticationUsername.show()
            }
            val checkMarkView = requireView().findViewById<CheckMarkView>(R.id.checkmarkSignUp)
           if (checkMarkView != null) {
               checkMarkView.show()
           }

            val view = view
            // Reads out the logged-in label followed by the name for accessibility services.
            view?.announceForAccessibility(authenticationLoggedIn.text.toString() + " " + authenticationUsername.text)

            // Milliseconds from entering the screen to submitting, converted to whole seconds by
            // truncation: enterTime 10,000 and formSubmitTime 55,300 give 45,300 ms, which becomes
            // 45.
            val secondsToSignUp = formSubmitTime - enterTime
            val microSecondsToSignUp = TimeUnit.SECONDS.convert(secondsToSignUp, TimeUnit.MILLISECONDS)

            // Same truncating conversion, measured from the SDK's first-open timestamp up to the
            // submit time.
            val secondsSinceFirstTimeStarted = formSubmitTime - TallatoSDK.SDKUtility.getFirstOpenTimeStamp()
            val microSecondsSinceFirstTimeStarted = TimeUnit.SECONDS.convert(secondsSinceFirstTimeStarted, TimeUnit.MILLISECONDS)
            analyticsPlatformAdapter.signUp(microSecondsSinceFirstTimeStarted, microSecondsToSignUp, "success", "")
        } else {
            hideLoadingTransition()
        }
    }

    private fun handleEmailVerificationResponse(status: Boolean) {
        // Defaults to the sent message and switches to the problem message when status is false.
        var message:String = getString(R.string.msg_verification_email_sent)

        if(status.not())
            message = getString(R.string.msg_problem_sending_verification_email)

        if (activity != null) {
            MaterialDialog.Builder(activity!!)
                    .title(R.string.resend_verification_email)
                    .positiveText(android.R.string.ok)
                    .content(message)
                    .onPositive(object : MaterialDialog.SingleButtonCallback {
                        // Confirming clears the loading state and logs the user out.
                        override fun onClick(dialog: MaterialDialog, action: DialogAction) {
                            hideLoadingTransition()
                            logout()
                        }
                    }).show()
        }
    }

    private fun showEmailVerificationDialog() {
        // Marks the SDK as awaiting logout before the user picks either button.
        TallatoSDK.setAwaitingLogout(context)
        if(activity!=null){
            MaterialDialog.Builder(activity!!)
                    .title(R.string.APP_NAME)
                    .content(R.string.sign_up_email_verification_required)
                    .positiveText(android.R.string.ok)
                    .negativeText(R.string.resend_verification_email)
                    .cancelable(false)
                    .onPositive(object : MaterialDialog.SingleButtonCallback {
                        override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                            dialog.dismiss()
                            logout()
                        }
                    })
                    .onNegative(object : MaterialDialog.SingleButtonCallback {
                        override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                            // Shows the progress state while the resend request runs, then closes
                            // the dialog.
                            showLoadingTransition(getString(R.string.msg_request_verification_email))
                            viewModel.resendVerificationEmail()
                            dialog.dismiss()
                        }
                    })
                    .show()
        }
    }

    private fun onAdapterButtonClicked(formly: Formly) {

        // Only the button whose key is "sign_up" submits; validation is enabled first so field
        // errors are shown before isValid is read.
        if ("sign_up" == formly.key) {
            hideKeyboard()
            formlyAdapter.enableValidation()

            if (formlyAdapter.isValid) {

                // The connectivity check comes before the security question detour, so the user is
                // never sent there while offline.
                if (!isOnline()) {
                    connectionErrorDialog()
                    return
                }

                // When security questions are enabled, submitting is deferred to
                // handleSecurityResult after the question screen returns.
                if (confHelper.isSecurityQuestionsEnabled) {
                    navigateToSecurityQuestion()
                    return
                }

                showLoadingTransition(getString(R.string.sign_up_creating_account))
                // Recorded just before submitting so that success analytics measure up to this
                // moment.
                formSubmitTime = System.currentTimeMillis()
                viewModel.signUp(formlyMap)
            }
        }
    }

    private fun navigateToSecurityQuestion() {
        val intent = Intent(activity, SecurityQuestionActivity::class.java)
        intent.putExtra("SECURITY_QUESTIONS_SIGN_UP", true)
        intent.putExtra("title", getString(R.string.sign_up))
        // The request code must match the check in onActivityResult.
        startActivityForResult(intent, AppConstants.SECURITY_QUESTIONS_REQUEST_CODE)
    }

    /**
     * Shows the error with one button that closes the dialog and goes back, then reports a failure
     * to analytics.
     */
    private fun showErrorDialogOnSignUp(errorMsg: String) {
        val context = context
        if (context != null) {
            MaterialDialog.Builder(context)
                    .title(R.string.popup_error)
                    .content(errorMsg)
                    .cancelable(false)
                    .positiveText(R.string.ok)
                    .positiveColor(confHelper.getDataThemeAccentColor())
                    .onPositive(object : MaterialDialog.SingleButtonCallback {
                        override fun onClick(materialDialog: MaterialDialog, dialogAction: DialogAction) {
                            materialDialog.dismiss()
                            if (activity != null) {
                                activity!!.onBackPressed()
                            }
                        }
                    }).show()
            val serverError = "failure"


            // Unlike the success path, both durations here run up to the current time instead of
            // formSubmitTime.
            val secondsToSignUp = TimeUnit.SECONDS.convert(System.currentTimeMillis() - enterTime, TimeUnit.MILLISECONDS)
            val secondsSinceFirstTimeStarted = System.currentTimeMillis() - TallatoSDK.SDKUtility.getFirstOpenTimeStamp()
            val microSecondsSinceFirstTimeStarted = TimeUnit.SECONDS.convert(secondsSinceFirstTimeStarted, TimeUnit.MILLISECONDS)
            analyticsPlatformAdapter.signUp(microSecondsSinceFirstTimeStarted, secondsToSignUp, serverError, errorMsg)
        }
    }


    /**
     * Hides the form, centers the container, shows the message in the user name label with the
     * progress bar and hides the action bar, all in one animated transition.
     */
    private fun showLoadingTransition(message: String) {
        val autoTransition = SuperAutoTransition()
        autoTransition.interpolator = LinearOutSlowInInterpolator()
        TransitionManager.beginDelayedTransition(requireView().findViewById<NestedScrollView>(R.id.rootLayoutSignUp), autoTransition)
        if (requireView().findViewById<LinearRecyclerView>(R.id.recyclerViewSignUp) != null) {
           requireView().findViewById<LinearRecyclerView>(R.id.recyclerViewSignUp).hide()
        }
        requireView().findViewById<LinearLayout>(R.id.listContainerSignUp)?.setGravity(Gravity.CENTER)
        val authenticationUserName = requireView().findViewById<TextView>(R.id.authenticationUserName)
        if (authenticationUserName != null) {
            authenticationUserName.show()
        }
        requireView().findViewById<TextView>(R.id.authenticationUserName)?.text = message
        val progressBar = requireView().findViewById<ProgressViewLayout>(R.id.progressBar)

        if (progressBar != null) {
            progressBar.show()
        }

        showActionBar(false)

        // The announcement is delayed 300 ms, after the transition has started.
        Handler().postDelayed(Runnable { view?.announceForAccessibility(message) }, 300)
    }

    /**
     * Clears any running animation at once, then after 500 ms shows the form again, hides and
     * empties the label, hides the progress bar and restores the action bar.
     */
    private fun hideLoadingTransition() {

        requireView().findViewById<NestedScrollView>(R.id.rootLayoutSignUp).clearAnimation()

        handler.postDelayed(Runnable {
            val signUpListView = requireView().findViewById<LinearRecyclerView>(R.id.recyclerViewSignUp)
            if (signUpListView != null) {
                signUpListView.show()
            }
            val authenticationUserName = requireView().findViewById<TextView>(R.id.authenticationUserName)
            if (authenticationUserName != null) {
                authenticationUserName.invisible()
            }
            val authentication1UserName = requireView().findViewById<TextView>(R.id.authenticationUserName)
            if (authentication1UserName != null) {
                authentication1UserName.text=""
            }
            val progressBar = requireView().findViewById<ProgressViewLayout>(R.id.progressBar)
            if (progressBar != null) {
                progressBar.invisible()
            }
            showActionBar(true)
        },

                500)
    }

    private fun showActionBar(show: Boolean) {

        // Does nothing when the fragment has no activity or the activity has no support action
        // bar.
        if (activity != null) {
            if ((activity as AuthenticationActivity?)?.supportActionBar != null) {
                if (show) {
                    (activity as AuthenticationActivity?)?.supportActionBar?.show()
                } else {
                    (activity as AuthenticationActivity?)?.supportActionBar?.hide()
                }
            }
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        val menuItem = menu.findItem(R.id.action_notifications)
        menuItem?.isVisible = false
    }

    private fun updateFormlyModel(values: Pair<Formly, String>) {
        formlyMap[values.first.key] = values.second.trim()
    }

    fun finishWithResult(result: Int) {
        activity?.setResult(result)

        activity?.finish()
    }

    /**
     * Only results with the security questions request code are handled; any other request code is
     * left to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == AppConstants.SECURITY_QUESTIONS_REQUEST_CODE) {
            handleSecurityResult(resultCode, data)
        }
    }

    /**
     * Nothing happens when the result has no extras, whatever the result code.
     */
    private fun handleSecurityResult(resultCode: Int, data: Intent?) {
        if (data != null && data.extras != null) {
            if (resultCode == Activity.RESULT_OK) {
                //Success
                val result = data.extras
                // On success the returned question list is given to the view model, then the same
                // submit steps as in onAdapterButtonClicked run.
                viewModel.setSecurityQuestions(result?.getParcelableArrayList("SECURITY_QUESTIONS_DATA"))
                showLoadingTransition(getString(R.string.sign_up_creating_account))
                formSubmitTime = System.currentTimeMillis()
                viewModel.signUp(formlyMap)
            } else {
                //Failed

                val result = data.extras
                var errorBmError: BMError? = null
                if (result != null) {
                    // On failure the same extras key is read as a BMError; when none is present
                    // the result is ignored.
                    errorBmError = result.getParcelable("SECURITY_QUESTIONS_DATA")
                }
                if (errorBmError != null) {
                    handleError(errorBmError)
                }
            }
        }
    }


    /**
     * Logs out through the SDK and pops this fragment only while it is still added to an activity.
     */
    private fun logout() {
        TallatoSDK.logout(context)
        if (activity != null && isAdded) {
            fragmentManager?.popBackStack()
        }
    }

    /**
     * Applies the configured background color to the root and the accent color to the check mark.
     */
    override fun setUpColors() {
        super.setUpColors()
       requireView().findViewById<NestedScrollView>(R.id.rootLayoutSignUp)
                .setBackgroundColor(confHelper.getBackgroundThemeBackgroundColor())
        requireView().findViewById<CheckMarkView>(R.id.checkmarkSignUp)
                .setCheckmarkColor(confHelper.backgroundThemeAccentColor)
    }

    override fun showAppUpdateDialog() {
        super.showAppUpdateDialog()
    }

    /**
     * Drops subscriptions and pending restore callbacks, brings the action bar back in case
     * loading hid it, and releases the adapter.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        subs.clear()
        handler.removeCallbacksAndMessages(null)
        showActionBar(true)
        formlyAdapter.cleanUp()
    }

    companion object {

        @JvmStatic
        fun newInstance(): SignUpFragment{
                return SignUpFragment()
            }
        }
    }
