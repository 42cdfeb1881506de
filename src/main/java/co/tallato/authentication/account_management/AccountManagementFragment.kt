/*
 * Shows an editable profile form built from formly field definitions, fills it with the signed-in
 * user's data and submits edits as an update request. Setting up the view wires the adapter's
 * click, text and dropdown streams into a key-to-value map and a button handler, then a coroutine
 * on the main thread loads the field list and observes the user result. The update button
 * validates the form, checks connectivity and may ask the user to confirm an email change before
 * sending the map. A successful update plays a two-step animation, then finishes the host
 * activity, logging out first if the email changed. Tearing down the view cancels the load job and
 * clears the subscriptions.
 */
package co.tallato.authentication.account_management

import android.app.Activity
import android.os.Bundle
import android.transition.TransitionManager
import android.util.Log
import android.util.Pair
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.content.Intent

import androidx.core.widget.NestedScrollView
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.analytics.AnalyticsPlatformAdapter
import co.tallato.authentication.AuthenticationActivity
import co.tallato.base.BaseMvvmFragment
import co.tallato.domain.interactor.authentication.UpdateUserRequestValues
import co.tallato.domain.model.authentication.Formly
import co.tallato.domain.model.common.Result
import co.tallato.domain.model.common.api_response_data.UserProfileData
import co.tallato.formly.adapter.FormlyAdapter
import co.tallato.helpers.AppConstants
import co.tallato.sdk.TallatoSDK
import co.tallato.sdk.model.common.User
import co.tallato.widgets.CheckMarkView
import co.tallato.widgets.LinearRecyclerView
import co.tallato.widgets.transition.SuperAutoTransition
import co.tallato.widgets.util.Util

import com.afollestad.materialdialogs.MaterialDialog

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import rx.subscriptions.CompositeSubscription

class AccountManagementFragment : BaseMvvmFragment() {
    @Inject
    lateinit var accountManagementViewModel: AccountManagementViewModel

    @Inject
    lateinit var analyticsPlatformAdapter: AnalyticsPlatformAdapter

    private lateinit var formlyAdapter: FormlyAdapter

    /**
     * Profile from the last successful user load, used as the baseline when deciding whether the
     * typed email differs from the stored one.
     */
    private var user: User? = null
    /**
     * Field key to trimmed value, filled only by the text-change and dropdown subscriptions, so it
     * holds just the fields the user touched. It is sent as the whole update request. A key edited
     * twice keeps its first insertion position, and its value is overwritten.
     */
    private val formlyMap: LinkedHashMap<String, String> = LinkedHashMap()
    /**
     * Becomes true only while email verification is enabled. It decides both the confirmation
     * dialog before saving and the logout after a successful save.
     */
    internal var emailAddressChanged = false
    /**
     * Nullable, but it is only ever tested with == true, so null behaves like false.
     */
    private var enableEmailVerification: Boolean? = false
    /**
     * Holds the three adapter subscriptions so onDestroyView can drop them together.
     */
    private val subs = CompositeSubscription()
    /**
     * Kept so the form-loading coroutine can be cancelled when the view is destroyed.
     */
    private var loadJob: Job? = null

    companion object {
        const val EXTRA_TAG = "ACCOUNT_MANAGEMENT"
        fun newInstance(): AccountManagementFragment = AccountManagementFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // The enter transition waits until loadFormly has set the field list and posted
        // startPostponedEnterTransition.
        postponeEnterTransition()
        // The cast requires the fragment to be hosted by AuthenticationActivity.
        val authActivity: AuthenticationActivity = activity as AuthenticationActivity
        authActivity.supportActionBar?.title = getString(R.string.settings_your_profile)
        authActivity.enableOrDisableDrawerHack(true)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Removes every item the host put in the menu, so this screen shows none.
        menu.clear()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_account_management, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val rvFormlyList = requireView().findViewById<LinearRecyclerView>(R.id.accountManagementList)
        rvFormlyList.layoutManager = LinearLayoutManager(context)
        formlyAdapter = FormlyAdapter(requireView().findViewById<LinearRecyclerView>(R.id.accountManagementList), fragmentManager)


        subs.add(formlyAdapter.buttonClicks()
                .subscribe { formly -> onButtonClicked(formly) })
        subs.add(formlyAdapter.textChanges()
                .subscribe { textChange ->
                    if (enableEmailVerification == true && textChange.first.key == "email") {
                        emailAddressChanged = user?.email != textChange.second.trim()
                    }
                    // Every text change is recorded, including the email field.
                    updateFormlyModel(textChange)
                })
        subs.add(formlyAdapter.dropdownSelects()
                .subscribe { value -> updateFormlyModel(value) })

        requireView().findViewById<CheckMarkView>(R.id.checkmark).setMaterialWidth(Util.dpToPx(2.0))
        requireView().findViewById<LinearRecyclerView>(R.id.accountManagementList).adapter = formlyAdapter

        // Runs on Main because loadFormly touches views after the suspending fetch.
        loadJob = GlobalScope.launch(Dispatchers.Main){
            loadFormly()
        }

        requireView().findViewById<CheckMarkView>(R.id.checkmark).setCheckmarkColor(confHelper.getBackgroundThemeAccentColor())
    }

    // Updates formly data as the user inputs data.
    private fun updateFormlyModel(value: Pair<Formly, String>) {
        val key = value.first.key
        formlyMap[key] = value.second.trim()
    }

    /**
     * Order matters. The field list must be in the adapter before the postponed transition starts,
     * and before user values are written into those fields by onGetUserResult.
     */
    internal suspend fun loadFormly() {
        val formlyList = accountManagementViewModel.getFormly()
        formlyAdapter.setFormlyList(formlyList)
        // Posting defers the transition start until the list has had a layout pass.
        requireView().findViewById<LinearRecyclerView>(R.id.accountManagementList)?.post { startPostponedEnterTransition() }
        accountManagementViewModel.getUser().observe(viewLifecycleOwner, Observer { result -> onGetUserResult(result) })
    }

    /**
     * when getting user from server
     */
    internal fun onGetUserResult(result: Result<UserProfileData>?) {
        // Loading is cleared for every result and set again only for Loading, so the button spins
        // only while the latest result is Loading.
        hideLoading()
        result?.let {
            Log.d("AccountManagement", "OnGetUserResult : " + Thread.currentThread().name)
            when (result) {
                is Result.Loading -> {
                    showLoading()
                }
                is Result.Success -> {
                    updateUserDetails(result.data)
                    analyticsPlatformAdapter.profileLoadingCompleted(
                        "success" ,
                        "")
                }
                is Result.Failure -> {

                    // Only the first error is shown and sent to analytics.
                    val bmError = result.bmError.first()
                    handleError(bmError)
                    analyticsPlatformAdapter.profileLoadingCompleted(
                        "failure" ,
                        bmError.message)
                }
                else -> {}
            }
        }
    }

    /**
     * When any formly item send some button event (click button event)
     * @param formly - object with onclick field
     */
    private fun onButtonClicked(formly: Formly) {
        hideKeyboard()
        // Keys other than these three are ignored.
        when (formly.key) {
            "init_delete_account" -> {
                val intentInitDelete = Intent(activity, AuthenticationActivity::class.java)
                intentInitDelete.putExtra("EXTRA_KEY_DEFAULT_SCREEN", "INIT_DELETE_ACCOUNT")
                startActivityForResult(intentInitDelete , AppConstants.DELETE_ACCOUNT_REQUEST_CODE)
            }
            "update" -> {
                // Validation is switched on before the check so invalid fields show their errors.
                formlyAdapter.enableValidation()
                val isValid = formlyAdapter.isValid()
                if (isValid) {
                    if (isOnline()) {
                        // True only when verification is required and the trimmed email differs
                        // from the loaded one.
                        if (emailAddressChanged) {
                            showVerifyEmailDialog()
                        } else {
                            updateUser()
                        }
                    } else {
                        connectionErrorDialog()
                    }
                }
            }
            "delete_account" -> {
                val intentInitDelete = Intent(activity, AuthenticationActivity::class.java)
                intentInitDelete.putExtra("EXTRA_KEY_DEFAULT_SCREEN", "DELETE_ACCOUNT")
                startActivityForResult(intentInitDelete , AppConstants.DELETE_ACCOUNT_REQUEST_CODE)
            }
        }
    }


    /**
     * execute update user request
     */
    private fun updateUser() {
        // Fields the user never edited are absent from the request.
        val requestValues = UpdateUserRequestValues(formlyMap)
        accountManagementViewModel.updateUser(requestValues)
                .observe(
                        viewLifecycleOwner,
                        Observer { result -> onUpdateUserResult(result) })
    }

    private fun showLoading() {
        // shows the loading state on the update button
        hideKeyboard()
        formlyAdapter.setLoading("update", true)
    }

    private fun hideLoading() {
        // hides the loading state on the update button
        formlyAdapter.setLoading("update", false)
    }



    override fun onInject() {
        CustomerMobileApp.component.inject(this)
    }

    override fun onDestroyView() {
        // Stops a load still in progress so it cannot touch a destroyed view.
        loadJob?.cancel()
        loadJob = null
        // clear() unsubscribes but leaves subs usable for the next onViewCreated.
        subs.clear()
        super.onDestroyView()
    }

    /**
     * when updating user successfully or error
     */
    private fun onUpdateUserResult(result: Result<UserProfileData>?) {
        // Same loading pattern as onGetUserResult: cleared first, restored only for Loading.
        hideLoading()
        result?.let {
            when (result) {
                is Result.Loading -> showLoading()
                is Result.Success -> {
                    updateUserSuccessful()
                    analyticsPlatformAdapter.profileUpdated(
                        "success" , "")
                }
                is Result.Failure -> {

                    val bmError = result.bmError.first()
                    handleError(bmError)
                    analyticsPlatformAdapter.profileUpdated(
                        "failure" , bmError.message )
                }
                else -> {}
            }
        }
    }

    // Displays a checkmark (success).
    private fun updateUserSuccessful() {
        // Two chained transitions. The list fades out over 300 ms, then the success text and
        // checkmark fade in over 300 ms. After the checkmark is selected there is a 400 ms pause
        // before the activity finishes, about one second in all.
        val transitionFadeOut = SuperAutoTransition()
        transitionFadeOut.duration = 300
        transitionFadeOut.interpolator = LinearOutSlowInInterpolator()
        transitionFadeOut.doOnEnd {
            val transitionSuccessMessage = SuperAutoTransition()
            transitionSuccessMessage.duration = 300
            transitionSuccessMessage.doOnEnd {
                requireView().findViewById<CheckMarkView>(R.id.checkmark)?.isSelected = true
                requireView().findViewById<CheckMarkView>(R.id.checkmark)?.postDelayed({
                    val activity = activity
                    if (activity != null) {
                        if (emailAddressChanged) {
                            // A changed email ends the session.
                            TallatoSDK.logout(context)
                        }
                        // Skips finishing when the activity is already finishing.
                        if (!activity.isFinishing) activity.finish()
                    }
                }, 400)
            }

            TransitionManager.beginDelayedTransition(requireView().findViewById<NestedScrollView>(R.id.rootLayout), transitionSuccessMessage)
            if(view != null){
                requireView().announceForAccessibility(requireView().findViewById<TextView>(R.id.accountManagementSuccess).text)
            }
            requireView().findViewById<TextView>(R.id.accountManagementSuccess).visibility = View.VISIBLE
            requireView().findViewById<CheckMarkView>(R.id.checkmark).visibility = View.VISIBLE
        }

        // The delayed transition must begin before the visibility and gravity changes so they are
        // animated.
        TransitionManager.beginDelayedTransition(requireView().findViewById<NestedScrollView>(R.id.rootLayout), transitionFadeOut)
        requireView().findViewById<LinearRecyclerView>(R.id.accountManagementList).visibility = View.GONE
        // Centring the container places the upcoming success message in the middle.
        requireView().findViewById<LinearLayout>(R.id.listContainer).gravity = Gravity.CENTER

    }

    private fun showVerifyEmailDialog() {
        // Not cancelable, so the user must pick OK or cancel.
        MaterialDialog.Builder(activity!!)
                .title(R.string.email_verification_required)
                .positiveText(android.R.string.ok)
                .negativeText(R.string.popup_cancel)
                .content(R.string.msg_email_verification_profile_change)
                .cancelable(false)
                .onPositive { dialog, which ->
                    dialog.dismiss()
                    // Only the positive button goes on to send the update. Cancel leaves the form
                    // as it is.
                    updateUser()
                }
                .onNegative { dialog, which -> dialog.dismiss() }
                .show()
    }



    private fun updateUserDetails(userProfileData: UserProfileData?) {
        if (userProfileData == null) return
        // Overwritten only when the server sends the flag; otherwise the earlier value stays
        // (false at first).
        userProfileData.organizationDetails?.requiresEmailVerification?.let {
            enableEmailVerification = it
        }
        // A null user leaves the form fields untouched.
        user = userProfileData.user
        user?.let {
            formlyAdapter.setValue("first_name", it.firstName)
            formlyAdapter.setValue("last_name", it.lastName)
            formlyAdapter.setValue("email", it.email)
            formlyAdapter.setValue("username", it.username)
            // Both the "phone" and "mobile" fields are filled from the same mobile value.
            formlyAdapter.setValue("phone", it.mobile)
            formlyAdapter.setValue("mobile", it.mobile)
            // Each address whose type contains "Shipping" writes the same fields, so with several
            // such addresses the last one in the list wins.
            it.addresses?.forEach { (type, _, addressLine1, addressLine2, postalCode, city, state, country) ->
                if(type!!.contains("Shipping")){
                    formlyAdapter.setValue("address_line1", addressLine1)
                    formlyAdapter.setValue("address_line2", addressLine2)
                    formlyAdapter.setValue("postal_code", postalCode)
                    formlyAdapter.setValue("city", city)
                    formlyAdapter.setValue("state", state)
                    formlyAdapter.setValue("country", country)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 102 is the logout result code of the delete account screen
        if (requestCode == AppConstants.DELETE_ACCOUNT_REQUEST_CODE &&
            (resultCode == Activity.RESULT_OK || resultCode == 102)
            && activity != null) {
            activity?.finish()
        }
    }

}
