/*
 * Shows the change-password form as a Formly list and submits it. Text changes from the adapter
 * fill formlyMap. A click on the change_password button validates the form and, when online, sends
 * formlyMap through the view model. The observed Result then drives the button's loading state,
 * error handling and analytics. On success, two chained transitions hide the form, reveal a
 * checkmark and a message, and then finish the activity, while adapter subscriptions live in subs
 * and are cleared in onDestroyView.
 */
package co.tallato.authentication.change_password

import android.os.Bundle
import android.transition.TransitionManager
import android.util.Pair
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.analytics.AnalyticsPlatformAdapter
import co.tallato.authentication.AuthenticationActivity
import co.tallato.base.BaseMvvmFragment
import co.tallato.domain.interactor.authentication.ChangePasswordRequestValues
import co.tallato.domain.model.authentication.Formly
import co.tallato.domain.model.common.Result
import co.tallato.formly.adapter.FormlyAdapter
import co.tallato.widgets.transition.SuperAutoTransition
import co.tallato.widgets.util.Util

import java.util.LinkedHashMap

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_change_password.*

import rx.subscriptions.CompositeSubscription

class ChangePasswordFragment : BaseMvvmFragment() {
    @Inject
    lateinit var analyticsPlatformAdapter: AnalyticsPlatformAdapter
    override fun onInject() {
        CustomerMobileApp.component.inject(this)
    }
    @Inject
    lateinit var changePasswordViewModel: ChangePasswordViewModel
    private lateinit var formlyAdapter: FormlyAdapter
    /**
     * Holds the latest trimmed text of each field, keyed by Formly key; a field that was never
     * edited has no entry.
     */
    private val formlyMap = LinkedHashMap<String, String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // The enter transition waits until loadForms has handed the forms to the adapter and the
        // list has run its posted action.
        postponeEnterTransition()
        with(activity as AuthenticationActivity) {
            supportActionBar?.title = getString(R.string.settings_change_password)
            enableOrDisableDrawerHack(true) }
        setDefaultErrorTitle(getString(R.string.change_password_failed))
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Clearing here removes any activity menu items while this screen shows.
        menu.clear()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_change_password, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        changePasswordList?.layoutManager = LinearLayoutManager(context)
        formlyAdapter = FormlyAdapter(changePasswordList, fragmentManager)
        // Both subscriptions go into subs so onDestroyView can drop them together.
        subs.add(formlyAdapter.buttonClicks()?.subscribe{
            onButtonClicked(it)
        })
        subs.add(formlyAdapter.textChanges().subscribe{
            updateFormlyModel(it)
        })
        checkmark?.setMaterialWidth(Util.dpToPx(2.0))
        changePasswordList?.adapter = formlyAdapter
        loadForms()
    }

    override fun onDestroyView() {
        subs.clear()
        super.onDestroyView()
    }

    companion object {
        const val EXTRA_TAG = "CHANGE_PASSWORD"
        fun newInstance(): ChangePasswordFragment {
            return ChangePasswordFragment()
        }
    }


    private fun loadForms() {
        formlyAdapter.setFormlyList(changePasswordViewModel.getForms())
        // Posting queues the transition start behind pending UI-thread work, so the new items can
        // be laid out first.
        changePasswordList?.post {
            startPostponedEnterTransition()
        }
    }


    /**
     * This is initialized when the fragment is constructed, so it exists before onViewCreated adds
     * to it, even though it is declared here.
     */
    private val subs = CompositeSubscription()
    private fun updateFormlyModel(it: Pair<Formly, String>) {
        // For example, "  abc " is stored as "abc".
        formlyMap[it.first.key] = it.second.trim()
    }

    private fun onButtonClicked(formly: Formly) {
        hideKeyboard()
        // Only the change_password button acts, and other keys are ignored. Validation is enabled
        // before isValid is read, so the check applies to the current fields.
        when(formly.key){
            "change_password" -> {
                with(formlyAdapter){
                    enableValidation()
                    if (isValid){
                        if (isOnline()) changePassword() else connectionErrorDialog()
                    }
                }
            }
        }
    }

    private fun changePassword() {
        // Each valid click starts a new observation, bound to this fragment's lifecycle.
        changePasswordViewModel.changePassword(ChangePasswordRequestValues(formlyMap)).observe(this, Observer {
            onChangePassword(it)
        })
    }

    private fun onChangePassword(it: Result<Boolean>?) {
        // Loading is cleared on every emission, so only a Loading result turns it back on;
        // Success, Failure and other states leave it off.
        hideLoading()
        it?.let {result->
            when(result) {
                is Result.Loading -> showLoading()
                is Result.Success -> {
                    onChangePasswordSuccessful()
                    analyticsPlatformAdapter.passwordChanged("success", "")
                }
                is Result.Failure -> {
                    // Only the first error is handled and reported to analytics.
                    val error = result.bmError.first()
                    handleError(error)
                    analyticsPlatformAdapter.passwordChanged("failure", error.message)
                }
                else -> {}
            }
        }
    }

    private fun showLoading() {
        hideKeyboard()
        formlyAdapter.setLoading("change_password", true)
    }


    override fun showAppUpdateDialog() {
        hideLoading()
        super.showAppUpdateDialog()
    }

    private fun hideLoading() {
        formlyAdapter.setLoading("change_password", false)
    }
    private fun onChangePasswordSuccessful() {
        hideLoading()
        // The first transition animates the list disappearing and the container re-centring. When
        // it ends, a second transition reveals the message and checkmark, and 400 ms later the
        // activity is finished unless it is already finishing.
        val transition = SuperAutoTransition()
        transition.duration = 300
        transition.interpolator = LinearOutSlowInInterpolator()
        transition.doOnEnd {
            // If the view is gone by the end of the first transition, the second stage is skipped.
            val root = root_layout ?: return@doOnEnd
            val transition1 = SuperAutoTransition()
            transition1.duration = 300
            transition1.doOnEnd {
                checkmark?.isSelected = true
                checkmark?.postDelayed(Runnable {
                    if (activity != null && !activity!!.isFinishing)
                        activity?.finish()
                }, 400)
            }
            TransitionManager.beginDelayedTransition(root, transition1)
            // The success text is announced because it appears without focus moving to it.
            view?.announceForAccessibility(changePasswordSuccess?.text)
            changePasswordSuccess?.visibility = View.VISIBLE
            checkmark?.visibility = View.VISIBLE
        }
        TransitionManager.beginDelayedTransition(root_layout, transition)
        // These changes, made after beginDelayedTransition, are what the first transition
        // animates.
        changePasswordList?.visibility = View.GONE
        changePasswordListContainer?.gravity = Gravity.CENTER
    }
}
