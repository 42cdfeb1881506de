/*
 * Sign-in screen that takes an email and password or a social provider login, asks the view model
 * for an OAuth token, and reacts to the view model's LiveData outcomes. onCreate obtains the view
 * model, and onViewCreated then builds the binding adapter, the social config, the observers and
 * the click handlers, in that order: the observers need the adapter's form stream, and the social
 * buttons need the config. A social button builds a SocialSignIn provider whose result comes back
 * through onActivityResult and the onSignInSuccess or onSignInError callbacks. The shared
 * signInType field tags analytics with the method of the current attempt. A successful sign-in
 * plays a welcome animation, then finishes the host activity with RESULT_OK.
 */
package co.tallato.authentication.signin

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.transition.Fade
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.analytics.AnalyticsPlatformAdapter
import co.tallato.authentication.AuthenticationActivity
import co.tallato.authentication.forgot_password.ForgotPasswordFragment
import co.tallato.authentication.sign_up.SignUpFragment
import co.tallato.authentication.signin.binding.SignInBindingAdapter
import co.tallato.authentication.signin.binding.SignInBindingConfig
import co.tallato.authentication.signin.socialsignin.SocialSignIn
import co.tallato.authentication.signin.socialsignin.SocialSignInCallbacks
import co.tallato.authentication.signin.socialsignin.SocialSignInConfig
import co.tallato.authentication.signin.socialsignin.SocialSignInFactory
import co.tallato.base.BaseMvvmFragment
import co.tallato.databinding.FragmentSignInBinding
import co.tallato.helpers.RatingAndFeedBackHelper
import co.tallato.sdk.UserAccountDatabaseManager
import co.tallato.sdk.model.common.User
import co.tallato.securityquestion.SecurityQuestionActivity
import co.tallato.securityquestion.SecurityQuestionCheckListener
import co.tallato.securityquestion.UserSecurityQuestionChecker
import co.tallato.use_tickets.UseTicketsActivity
import co.tallato.widgets.CheckMarkView
import co.tallato.widgets.ProgressViewLayout
import co.tallato.widgets.transition.MoveTransition
import co.tallato.widgets.util.getViewModel
import co.tallato.widgets.util.postDelay
import co.tallato.widgets.util.replaceFragment
import co.tallato.widgets.util.setCursorForEditTextInAccessibilityMode
import co.tallato.widgets.util.showMaterialDialog
import com.google.android.material.textfield.TextInputEditText
import javax.inject.Inject

/**
 * Implements SocialSignInCallbacks so that setSocialConfig can hand this fragment to providers as
 * their callback.
 */
class SignInFragment : BaseMvvmFragment(), SocialSignInCallbacks {

    override fun onInject() {
        CustomerMobileApp.component.inject(this)
    }

    @Inject
    lateinit var analyticsPlatformAdapter: AnalyticsPlatformAdapter
    @Inject
    lateinit var userSecurityQuestionChecker: UserSecurityQuestionChecker
    private lateinit var viewModel: SignInViewModel
    private lateinit var binding: FragmentSignInBinding
    /**
     * Null until a social button is tapped, and replaced on each tap; signed out after both errors
     * and successes.
     */
    private var socialSignIn: SocialSignIn? = null
    private lateinit var signInBindingAdapter: SignInBindingAdapter
    /**
     * Passed to every analytics sign-in event as the screen that opened sign-in.
     */
    private var originScreen: String? = null
    private var config: SocialSignInConfig? = null
    /**
     * One of "native", "google", "facebook" or "apple"; each button sets it before its attempt, so
     * the success and failure analytics report the method that produced the result.
     */
    private var signInType: String = "native"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToParent is false because the fragment returns the root and the framework attaches
        // it.
        binding = FragmentSignInBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created in onCreate so it already exists when onViewCreated registers the observers.
        viewModel = getViewModel(CustomerMobileApp.appComponent.signInViewModel)
        viewModel.logAccessTime(UserAccountDatabaseManager.getInstance(this.context))
        // Comparing with true treats a null flag as not required; clearing the flag afterwards
        // keeps the popup from showing again on the next creation.
        if (CustomerMobileApp.getIsRatingPopUPRequired() == true) {
            activity?.let { RatingAndFeedBackHelper(it).showRatingPopUP() }
            CustomerMobileApp.isRatingPopUpRequired = false
        }
        // Bundle.getString returns the default both when the key is missing and when it maps to
        // null, so newInstance(null) yields "settings".
        this.originScreen = arguments?.getString("origin", "settings")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        hideKeyboard()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the unread count on each resume; the result reaches the activity through
        // unreadNotificationLiveData.
        this.viewModel.loadNotification()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before observeLiveData, which observes the adapter created here.
        this.setBindingAdapterData()
        /* Analytics */
        analyticsPlatformAdapter.signInScreenDisplayed()
        this.setSocialConfig()
        this.observeLiveData()
        this.handleViewClick()
        this.setupAccessibility()
    }

    private fun setBindingAdapterData() {
        signInBindingAdapter = SignInBindingAdapter()
        binding.model = signInBindingAdapter
        binding.config = this.getSignInBindingConfig()
        binding.lifecycleOwner = viewLifecycleOwner

    }

    /**
     * Public only so tests can check the config built from the app configuration.
     */
    @VisibleForTesting
    fun getSignInBindingConfig(): SignInBindingConfig {
        // The safe-call chain gives a null social list when the app configuration or any of its
        // levels is missing.
        return SignInBindingConfig(
                this.confHelper.isSignInLogoVisible(),
                CustomerMobileApp.getConf()?.clients?.customerMobile?.socialSignInList)
    }

    private fun setSocialConfig() {
        config = SocialSignInConfig()
        config?.activity = this
        config?.callback = this
    }

    private fun observeLiveData() {
        // The host must be an AuthenticationActivity; a null activity only skips the update.
        viewModel.unreadNotificationLiveData.observe(viewLifecycleOwner,
                Observer { unreadNotificationCount ->
                    val authenticationActivity = activity as AuthenticationActivity?
                    authenticationActivity?.onUnreadNotificationsCountChanged(unreadNotificationCount)
                })
        // Shows the resend result; its OK button logs the user out through LogoutDialogAction.
        viewModel.resendVerificationLiveData.observe(viewLifecycleOwner,
                Observer { message ->
                    context?.showMaterialDialog(
                            R.string.resend_verification_email,
                            message,
                            android.R.string.ok,
                            positiveCallBack = LogoutDialogAction(this))
                })

        // Shows the error, then ends the social provider session, if one was started, so that the
        // next attempt builds a fresh provider.
        viewModel.errorLiveData.observe(viewLifecycleOwner, Observer {
            this.handleError(it)
            this.socialSignIn?.signOut()
        })
        viewModel.signInSuccessLiveData.observe(viewLifecycleOwner,
                Observer {
                    analyticsPlatformAdapter.signIn(originScreen, signInType, "success", "")
                    this.onSuccessSignIn(it)

                })
        // Offers to resend the verification email, or signs the user out
        viewModel.emailConfirmationLiveData.observe(viewLifecycleOwner,
                Observer {
                    // The positive button asks for another verification email; the negative button
                    // logs out.
                    context?.showMaterialDialog(
                            R.string.sign_in_cant_login,
                            R.string.sign_up_email_verification_required,
                            R.string.resend_verification_email,
                            android.R.string.ok,
                            positiveCallBack = { _, _ -> viewModel.resendVerificationEmail() },
                            negativeCallBack = LogoutDialogAction(this))
                })

        viewModel.invalidUserNamePasswordLiveData.observe(viewLifecycleOwner, Observer {
            showInvalidCredentialDialog()
        })

        // A true value announces loading for accessibility, disables the four sign-in buttons,
        // hides the keyboard, and animates the progress view in; false reverses the button and
        // progress changes.
        viewModel.loadingLiveData.observe(viewLifecycleOwner, Observer {
            if (it) {
                this.requireView().findViewById<ProgressViewLayout>(R.id.progressViewSignIn).announceForAccessibility(getString(R.string.loading))
            }
            makeAllButtonEnableDisable(it)
            hideKeyboard()
            // Must come before the visibility change below so that the change is animated.
            TransitionManager.beginDelayedTransition(requireView().findViewById<ConstraintLayout>(R.id.signInRootLayout))
            this.requireView().findViewById<ProgressViewLayout>(R.id.progressViewSignIn).visibility = if (it) View.VISIBLE else View.GONE
        })

        // Each form emission carries the email and password; the request passes no name, provider
        // type or access token, and resets signInType in case a social attempt ran before.
        signInBindingAdapter.signInFields.observe(viewLifecycleOwner, Observer {
            this.signInType = "native"
            viewModel.getOauthToken(null, it.email, it.password, null, null)
        })

    }

    private fun handleViewClick() {
        requireView().findViewById<TextView>(R.id.signUpTextView).setOnClickListener {
            // Requires the context to be an AppCompatActivity; the new fragment gets its
            // transitions before it replaces the R.id.fragment container.
            replaceFragment(context as AppCompatActivity,
                    applyAnimationToFragment(SignUpFragment.newInstance()), R.id.fragment, true)
        }

        requireView().findViewById<TextView>(R.id.forgotPasswordTextView).setOnClickListener {
            replaceFragment(context as AppCompatActivity,
                    applyAnimationToFragment(ForgotPasswordFragment.newInstance()),
                    R.id.fragment, true)
        }

        requireView().findViewById<Button>(R.id.googleSignInButton).setOnClickListener {
            // Progress is shown before the provider starts; onSignInError hides it again on
            // failure.
            viewModel.setProgressBarVisibility(true)
            signInType = "google"
            // The string keys passed to SocialSignInFactory.build differ in case between providers
            // and are used as they stand.
            socialSignIn = SocialSignInFactory.build("googleplus")
            socialSignIn?.signIn(config)
        }

        requireView().findViewById<Button>(R.id.facebookSignInButton).setOnClickListener {
            viewModel.setProgressBarVisibility(true)
            signInType = "facebook"
            socialSignIn = SocialSignInFactory.build("Facebook")
            socialSignIn?.signIn(config)
        }

        requireView().findViewById<Button>(R.id.appleSignInButton).setOnClickListener {
            viewModel.setProgressBarVisibility(true)
            signInType = "apple"
            socialSignIn = SocialSignInFactory.build("AppleId")
            socialSignIn?.signIn(config)
        }
    }

    /**
     * Does nothing beyond the social sign-out when the user is null, so the progress view stays as
     * the loading state left it.
     */
    private fun onSuccessSignIn(user: User?) {
        this.socialSignIn?.signOut()
        user?.let {
            hideKeyboard()
            // Without security questions, where the app requires them, the block-access screen follows.
            val appContext = requireContext().applicationContext
            // The application context is used for the launch, so FLAG_ACTIVITY_NEW_TASK is
            // required to start an activity from a non-activity context.
            userSecurityQuestionChecker.checkIfEmpty(object : SecurityQuestionCheckListener {
                override fun onEmpty() = appContext.startActivity(Intent(appContext, SecurityQuestionActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            })
            // Hides the form, the logo and every social button, leaving only the welcome text and
            // the user's name on screen.
            requireView().findViewById<Group>(R.id.signInGroup).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.appLogoSignInImageView).visibility = View.GONE
            requireView().findViewById<Button>(R.id.appleSignInButton).visibility = View.GONE
            requireView().findViewById<Button>(R.id.googleSignInButton).visibility = View.GONE
            requireView().findViewById<Button>(R.id.facebookSignInButton).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.signInWelcomeBackTextView).visibility = View.VISIBLE
            // Falls back to the email when the user has no full name.
            requireView().findViewById<TextView>(R.id.signInUserNameTextView).text = it.fullName ?: it.email
            // Reads the welcome text and the name together for screen readers, separated by
            // spaces.
            requireView().findViewById<ConstraintLayout>(R.id.signInRootLayout).announceForAccessibility(requireView().findViewById<TextView>(R.id.signInWelcomeBackTextView).text.toString() + "  " + requireView().findViewById<TextView>(R.id.signInUserNameTextView).text.toString())
            // Timeline: after 400 ms the name slides down by its own height and the check mark
            // appears; 1000 ms after that, the host activity finishes, about 1.4 s after success.
            postDelay(400) {
                TransitionManager.beginDelayedTransition(requireView().findViewById<ConstraintLayout>(R.id.signInRootLayout))
                requireView().findViewById<TextView>(R.id.signInUserNameTextView).animate().translationY(requireView().findViewById<TextView>(R.id.signInUserNameTextView).height.toFloat()).setListener(object : AnimatorListenerAdapter(){
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        requireView().findViewById<TextView>(R.id.signInUserNameTextView).visibility = View.VISIBLE
                    }
                })
                // INVISIBLE rather than GONE keeps the progress view's space in the layout, so the
                // other views do not move during the transition.
                requireView().findViewById<ProgressViewLayout>(R.id.progressViewSignIn).visibility = View.INVISIBLE
                requireView().findViewById<CheckMarkView>(R.id.signInCheckMarkView).visibility = View.VISIBLE
                requireView().findViewById<CheckMarkView>(R.id.signInCheckMarkView).isSelected = true

                postDelay(1000) {
                    // The fragment may have detached or the activity started finishing during the
                    // delay; either case skips the exit.
                    if (this.activity != null) {
                        if (!activity!!.isFinishing) {
                            // When the host is the only activity in its task, UseTicketsActivity
                            // is started so that finishing the host does not leave the task empty.
                            if (activity!!.isTaskRoot) {
                                this.startActivity(Intent(activity, UseTicketsActivity::class.java))
                            }
                            // RESULT_OK tells whoever started the host for a result that sign-in
                            // succeeded.
                            activity?.setResult(Activity.RESULT_OK)
                            activity?.finish()
                        }
                    }
                }
            }
        }
    }

    private fun showInvalidCredentialDialog() {
        // The failure is logged before any dialog is shown; when offline, a connection error
        // dialog replaces the wrong-credentials message.
        analyticsPlatformAdapter.signIn(originScreen, signInType, "failure", getString(R.string.sign_in_popup_wrong_credentials))
        if (isOnline()) {
            this.showDefaultErrorDialog(getString(R.string.sign_in_cant_login), getString(R.string.sign_in_popup_wrong_credentials))
        } else {
            this.connectionErrorDialog()
        }


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Runs before super so the provider can consume its own request codes; with no provider
        // yet, nothing is forwarded.
        socialSignIn?.activityResult(requestCode, resultCode, data, config)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onSignInSuccess(accessToken: String?, email: String?, name: String?, signInType: String?) {
        // The social path passes the provider's name, email, type and access token with no
        // password, which is the reverse of the native call in observeLiveData.
        viewModel.getOauthToken(name, email, null, signInType, accessToken)
    }

    override fun onSignInError(errorCode: String?, errorMessage: String?, signInType: String?) {
        // Hides the progress view here because no view model request was made that would clear the
        // loading state.
        this.viewModel.setProgressBarVisibility(false)
        if (isOnline()) {
            this.showDefaultErrorDialog(errorMsg = getString(R.string.something_went_wrong))
        } else {
            this.connectionErrorDialog()
        }
    }

    /**
     * Applies the accessibility cursor helper to the email and password fields only; it is skipped
     * when the fragment has no context.
     */
    private fun setupAccessibility() {
        context?.let {
            val editTextArray: MutableList<TextInputEditText> = mutableListOf()
            editTextArray.add(requireView().findViewById(R.id.emailSignInTextInputEditText))
            editTextArray.add(requireView().findViewById(R.id.passwordSignInTextInputEditText))

            it.setCursorForEditTextInAccessibilityMode(editTextArray)
        }
    }

    /**
     * Shared elements move into place while the incoming fragment fades in and later fades out.
     */
    private fun applyAnimationToFragment(fragment: Fragment): Fragment {
        fragment.sharedElementEnterTransition = MoveTransition()
        fragment.enterTransition = Fade()
        fragment.exitTransition = Fade()
        return fragment
    }

    /**
     * true disables all four sign-in buttons and false enables them, so no second attempt can
     * start while one is loading.
     */
    private fun makeAllButtonEnableDisable(isDisable: Boolean) {
        requireView().findViewById<Button>(R.id.appleSignInButton).isEnabled = !isDisable
        requireView().findViewById<Button>(R.id.facebookSignInButton).isEnabled = !isDisable
        requireView().findViewById<Button>(R.id.googleSignInButton).isEnabled = !isDisable
        requireView().findViewById<Button>(R.id.signInButton).isEnabled = !isDisable
    }


    companion object {

        /**
         * The origin is stored under "origin" for onCreate to read; a null origin ends up as
         * "settings".
         */
        fun newInstance(origin: String?): SignInFragment {
            val signInFragment = SignInFragment()
            val args = Bundle()
            args.putString("origin", origin)
            signInFragment.arguments = args
            return signInFragment
        }
    }
}
