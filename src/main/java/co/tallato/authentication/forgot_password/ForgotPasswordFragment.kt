/*
 * Shows a password-reset form whose fields come from the view model as Formly items, collects what
 * the user types and submits it. In onViewCreated the view model is obtained and subscriptions to
 * the adapter's button clicks and text changes are made; text changes fill formlyMap, and a click
 * on the reset button validates and passes that map to the view model. LiveData observers then
 * drive the rest: form data fills the list and releases the postponed enter transition, loading
 * toggles the button spinner, errors are reported, and success runs a chained animation that ends
 * with an OK button leading back. Adapter subscriptions live from onViewCreated until
 * onDestroyView.
 */
package co.tallato.authentication.forgot_password

import android.os.Bundle
import android.transition.TransitionManager
import android.util.Pair
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.analytics.AnalyticsPlatformAdapter
import co.tallato.authentication.AuthenticationActivity
import co.tallato.base.BaseMvvmFragment
import co.tallato.domain.model.authentication.Formly
import co.tallato.formly.adapter.FormlyAdapter
import co.tallato.widgets.CheckMarkView
import co.tallato.widgets.LinearRecyclerView
import co.tallato.widgets.transition.SuperAutoTransition
import co.tallato.widgets.util.hide
import co.tallato.widgets.util.show
import co.tallato.widgets.util.Util

import javax.inject.Inject

import rx.subscriptions.CompositeSubscription

class ForgotPasswordFragment : BaseMvvmFragment() {
    /**
     * The map of the fields for the API.
     */
    private val formlyMap = mutableMapOf<String, String>()


    /**
     * The list adapter of forgot password items.
     */
    private lateinit var formlyAdapter: FormlyAdapter


    /**
     * Holds the subscriptions to the adapter's events.
     */
    private val subs = CompositeSubscription()

    /**
     * Passed in through [onInject].
     */
    @Inject
    lateinit var analyticsPlatformAdapter: AnalyticsPlatformAdapter


    /**
     * Passed in through [onInject].
     */
    @Inject
    lateinit var viewModel: ForgotPasswordViewModel

    override fun onInject() {
        CustomerMobileApp.component.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only released in the formData observer, so the enter transition waits until the form
        // list has been filled.
        postponeEnterTransition()
        // The host must be an AuthenticationActivity; any other host makes this cast throw.
        val activity = activity as AuthenticationActivity
        activity.supportActionBar?.setTitle(getString(R.string.forgot_password_titile))
        activity.enableOrDisableDrawerHack(true)
        // Without this, onPrepareOptionsMenu below would not be called for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_forgot_password, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val forgotPasswordViewModel: ViewModel = CustomerMobileApp.appComponent.forgotPasswordViewModel
        // This replaces the injected viewModel; the factory is only used when this fragment's
        // store holds no ForgotPasswordViewModel yet, and it returns the appComponent instance
        // whatever class is asked for.
        viewModel = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
                        @Suppress("UNCHECKED_CAST")
                        override fun <T : ViewModel> create(modelClass: Class<T>): T = forgotPasswordViewModel as T
                    })
                    .get(ForgotPasswordViewModel::class.java)

        formlyAdapter = FormlyAdapter(requireView().findViewById<LinearRecyclerView>(R.id.forgotPasswordList), fragmentManager)
        // Added on every view creation and cleared in onDestroyView, so a recreated view does not
        // end up with doubled handlers.
        subs.add(formlyAdapter.buttonClicks().subscribe { onButtonClicked(it) })
        subs.add(formlyAdapter.textChanges().subscribe { updateFormlyModel(it) })

        requireView().findViewById<CheckMarkView>(R.id.forgotPasswordCheckmark).setMaterialWidth(Util.dpToPx(2.0))
        requireView().findViewById<LinearRecyclerView>(R.id.forgotPasswordList).adapter = formlyAdapter

        viewModel.getFormData()
        viewModel.formData.observe(viewLifecycleOwner, Observer<List<Formly>> {
            formlyAdapter.setFormlyList(it)
            startPostponedEnterTransition()
        })
        // A null value carries no error, so neither the handler nor the failure analytics event
        // runs.
        viewModel.errorLiveData.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                handleError(it)
                analyticsPlatformAdapter.forgotPassword("failure", it.message)
            }
        })
        viewModel.isResetPasswordSuccessful.observe(viewLifecycleOwner, Observer {
            if (it) {
                onResetPasswordSuccess()
            }
        })

        viewModel.isLoading.observe(viewLifecycleOwner, Observer {
            if (it) {
                showLoading()
            } else {
                hideLoading()
            }
        })
    }

    /**
     * Handles a click on the "Reset Password" button: validates the form and
     * resets the password when online.
     */
    private fun onButtonClicked(formly: Formly) {
        // Runs for any button, even ones whose key is not handled below.
        hideKeyboard()
        // Only the "reset_password" key acts; clicks on other Formly buttons do nothing more.
        when (formly.key) {
            "reset_password" -> {
                // Validation is switched on before isValid is checked; an invalid form stops here
                // with no request and no dialog.
                formlyAdapter.enableValidation()
                if (formlyAdapter.isValid()) {
                    if (isOnline()) {
                        resetPassword()
                    } else {
                        connectionErrorDialog()
                    }
                }
            }
        }
    }

    /**
     * Formly model [pair] updated when text is changed.
     */
    private fun updateFormlyModel(pair: Pair<Formly, String>) {
        // Rewritten on every text change, with an empty string when no client id is configured;
        // until the first change the map has no client_id at all.
        formlyMap.put("client_id", confHelper.clientId() ?: "")

        formlyMap.put(pair.first.key, pair.second.trim())
    }

    private fun resetPassword() {
        viewModel.resetPassword(formlyMap)
    }


    private fun showLoading() {
        hideKeyboard()
        // The key must match the button key checked in onButtonClicked.
        formlyAdapter.setLoading("reset_password", true)
    }

    private fun hideLoading() {
        formlyAdapter.setLoading("reset_password", false)
    }

    /**
     * Runs two chained 300 ms transitions: the first hides the list and centres its container, the
     * second shows the success text and checkmark; 400 ms after that, the checkmark is selected
     * and the OK button fades in.
     */
    private fun onResetPasswordSuccess() {
        analyticsPlatformAdapter.forgotPassword("success", "")
        val transition = SuperAutoTransition().apply {
            setDuration(300)
            setInterpolator(LinearOutSlowInInterpolator())
            doOnEnd {
                val superTransition = SuperAutoTransition().apply {
                    setDuration(300)
                    doOnEnd {
                        requireView().findViewById<CheckMarkView>(R.id.forgotPasswordCheckmark).isSelected = true
                        requireView().findViewById<CheckMarkView>(R.id.forgotPasswordCheckmark).postDelayed({
                            // The view may be gone after the 400 ms delay; the button setup is
                            // skipped then.
                            if (view != null) {
                                requireView().findViewById<Button>(R.id.forgotPasswordButtonOk).visibility = View.VISIBLE
                                requireView().findViewById<Button>(R.id.forgotPasswordButtonOk).animate().alpha(1F).setDuration(300)
                                requireView().findViewById<Button>(R.id.forgotPasswordButtonOk)
                                        .setOnClickListener { activity?.onBackPressed() }
                            }
                        }, 400)
                    }
                }
                TransitionManager.beginDelayedTransition(requireView().findViewById<NestedScrollView>(R.id.forgotPasswordRootLayout),
                        superTransition)
                // Reads the success text out to accessibility services as it appears.
                view?.announceForAccessibility(requireView().findViewById<TextView>(R.id.forgotPasswordSuccess).text)
                requireView().findViewById<TextView>(R.id.forgotPasswordSuccess).show()
                requireView().findViewById<CheckMarkView>(R.id.forgotPasswordCheckmark).show()
            }
        }

        // beginDelayedTransition must come before the hide and gravity change so those changes are
        // the ones animated.
        TransitionManager.beginDelayedTransition(requireView().findViewById<NestedScrollView>(R.id.forgotPasswordRootLayout),
                transition)
        requireView().findViewById<LinearRecyclerView>(R.id.forgotPasswordList).hide()
        // For animation purposes the container's gravity is changed to center.
        requireView().findViewById<LinearLayout>(R.id.forgotPasswordListContainer).gravity = Gravity.CENTER
    }


    /**
     * Static creation of fragment.
     */
    companion object {
        /**
         * Lets Java callers use ForgotPasswordFragment.newInstance() without the Companion
         * reference.
         */
        @JvmStatic
        fun newInstance(): ForgotPasswordFragment = ForgotPasswordFragment()
    }

    override fun onDestroyView() {
        // clear() unsubscribes all current subscriptions but leaves the composite usable for the
        // adds made when the view is created again; unsubscribe() would not.
        subs.clear()
        super.onDestroyView()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // The safe call skips this when the menu has no notifications item.
        menu.findItem(R.id.action_notifications)?.isVisible = false
    }

    override fun showAppUpdateDialog() {
        // Resets the reset button's loading state before the base class shows its dialog.
        hideLoading()
        super.showAppUpdateDialog()
    }

    /**
     * Set up colors of views.
     */
    override fun setUpColors() {
        // The checkmark takes its colour from the configured accent colour.
        requireView().findViewById<CheckMarkView>(R.id.forgotPasswordCheckmark).setCheckmarkColor(
                confHelper.backgroundThemeAccentColor)
    }

}
