/*
 * Shows a list of subscriptions, or the auto renewals of one fare media when the hosting activity
 * passes a "fare_media_id" extra, and lets the user cancel entries. onCreate builds the view model
 * and observes connectivity: an online signal calls loadSubscriptions and an offline one shows the
 * error state. A successful load installs a new adapter over the returned list, and unSubscribe
 * removes a cancelled item from the installed adapter's list. The empty-state layout switches
 * between loading, content, empty and error views, and whether fareMediaId is empty picks the
 * texts, the confirmation dialog and the request body.
 */
package co.tallato.subscriptions

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.base.BaseMvvmFragment
import co.tallato.domain.model.common.Result
import co.tallato.sdk.model.Subscriptions.Subscriptions
import co.tallato.use_tickets.UseTicketsAccessibility
import co.tallato.widgets.LinearRecyclerView
import co.tallato.widgets.emptystateview.EmptyStateLayout
import co.tallato.widgets.util.ConnectivityLiveData
import co.tallato.widgets.util.isOnline
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.StackingBehavior
import com.google.gson.JsonObject
import me.grantland.widget.AutofitHelper

class ListSubscriptionsFragment : BaseMvvmFragment() {
    private lateinit var viewModel: SubscriptionsViewModel
    /**
     * Read from the activity intent in onCreate. When non-empty, the screen works in auto-renewal
     * mode: remove wording, a confirmation dialog before cancelling, "faremedia_id" in the cancel
     * body and a retry button on the error view.
     */
    var fareMediaId: String? = null
    private lateinit var connectivityLiveData: ConnectivityLiveData
    lateinit var subscriptionsAdapter: SubscriptionsAdapter

    /**
     * Backs only the adapter built in onViewCreated. A successful load replaces that adapter with
     * one over the server's list, so later removals act on that list and not on this one.
     */
    private val subscriptionList = mutableListOf<Subscriptions>()
    /**
     * Keeps the last built auto-renewal dialog so onOffline can dismiss it.
     */
    private var materialDialog: MaterialDialog? = null

    override fun onInject() {
        CustomerMobileApp.component.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_subcriptions, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fareMediaId = activity?.intent?.getStringExtra("fare_media_id")

        // Serves only SubscriptionsViewModel, taken from the app component; any other class
        // throws. The cast to T is unchecked.
        val viewModelFactory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                if (modelClass == SubscriptionsViewModel::class.java) {
                    val cm = CustomerMobileApp.appComponent
                    return cm.subscriptionsViewModel as T
                } else {
                    throw IllegalArgumentException("Unexpected argument: $modelClass")
                }
            }
        }
        // Scoped to this fragment, so the factory runs only when the fragment's store has no
        // instance yet.
        viewModel = ViewModelProviders.of(this, viewModelFactory)[SubscriptionsViewModel::class.java]
        val rm = activity?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityLiveData = ConnectivityLiveData(rm)
        // LiveData delivers only once this owner is at least started, which comes after
        // onViewCreated, so loadSubscriptions and showError can call requireView.
        connectivityLiveData.observe(this, Observer {
            if (it) loadSubscriptions() else showError()
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With a fare media, a tap asks for confirmation before cancelling; without one, it
        // cancels at once.
        subscriptionsAdapter = SubscriptionsAdapter(confHelper, subscriptionList, cancelButtonText) {
            if (!TextUtils.isEmpty(fareMediaId)) {
                showAutoRenewalDialog(it)
            } else {
                unSubscribe(it)
            }
        }
        val recyclerView = requireView().findViewById<LinearRecyclerView>(R.id.subscriptionsRecyclerView)
        recyclerView.adapter = subscriptionsAdapter
        // The first load comes from the connectivity observer (onCreate) once it knows the state; a
        // second one here raced it and could bring back a removed subscription.
        val swipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        // A pull-to-refresh repeats the same load, including its loading state.
        swipeRefreshLayout.setOnRefreshListener { loadSubscriptions() }
    }

    /**
     * Loads the subscriptions, or the auto renewals of the fare media when one is set.
     */
    private fun loadSubscriptions() {
        val emptyStateLayout = requireView().findViewById<EmptyStateLayout>(R.id.emptyStateLayout)
        // Loading names the screen ("Getting Pass Auto Renewals..."); the removing text is for unSubscribe.
        val loadingMessage = "${getString(R.string.popup_getting)} ${(activity as ListSubscriptionsActivity).title}"
        emptyStateLayout.showLoading(
                R.drawable.subscription_material,
                "$loadingMessage..."
        )

        val swipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        swipeRefreshLayout.isRefreshing = true
        // Each call observes the LiveData that getSubscriptions returns; a null result is ignored.
        viewModel.getSubscriptions(fareMediaId).observe(this, Observer { result ->
            result ?: return@Observer
            if (result is Result.Success) {
                val srl = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
                srl.isRefreshing = false
                // A null data payload only stops the refresh spinner; a null or empty list shows
                // the empty state.
                result.data?.let {
                    if (it.subscriptions.isNullOrEmpty()) {
                        showEmpty()
                    } else {
                        requireView().findViewById<EmptyStateLayout>(R.id.emptyStateLayout).showContent()
                        // The new adapter takes the server's list directly; unSubscribe later
                        // casts that list to MutableList to remove from it.
                        subscriptionsAdapter = SubscriptionsAdapter(confHelper, it.subscriptions, cancelButtonText) {
                            if (!TextUtils.isEmpty(fareMediaId)) {
                                showAutoRenewalDialog(it)
                            } else {
                                unSubscribe(it)
                            }
                        }
                        val recyclerView = requireView().findViewById<LinearRecyclerView>(R.id.subscriptionsRecyclerView)
                        recyclerView.adapter = subscriptionsAdapter
                    }
                }
            } else if (result is Result.Failure) {
                // Offline failures show the connectivity error; online ones pass only the first
                // server error to handleError.
                if (!context?.isOnline()!!) {
                    showError()
                } else {
                    handleError(result.bmError[0])
                }
                val srl = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
                srl.isRefreshing = false
            }
        })
    }

    /**
     * Sends an unsubscribe request to the server and removes the subscription from the list
     * when the request succeeds.
     */
    fun unSubscribe(subscriptions: Subscriptions) {
        // Checked before showing the loading view, so going offline leaves the error view and
        // sends no request.
        if (!context?.isOnline()!!) {
            showError()
            return
        }
        requireView().findViewById<EmptyStateLayout>(R.id.emptyStateLayout).showLoading(
                R.drawable.subscription_material,
                (
                        if (TextUtils.isEmpty(fareMediaId)) {
                            getString(R.string.subscription_unsubscribing)
                        } else {
                            getString(R.string.pass_auto_renewals_removing_loading)
                        }) + "..."
        )
        // The body always carries "create_subscription" set to false; "faremedia_id" is added only
        // in auto-renewal mode.
        val body = JsonObject()
        body.addProperty("create_subscription", false)
        if (!TextUtils.isEmpty(fareMediaId)) {
            body.addProperty("faremedia_id", fareMediaId)
        }
        viewModel.cancelSubscriptions(subscriptions.subscriptionUuid, body).observe(this, Observer { result ->
            if (result is Result.Success) {
                (subscriptionsAdapter.subscriptionList as MutableList<Subscriptions>).remove(subscriptions)
                subscriptionsAdapter.notifyDataSetChanged()
                if (subscriptionsAdapter.subscriptionList.size > 0) {
                    requireView().findViewById<EmptyStateLayout>(R.id.emptyStateLayout).showContent()
                } else {
                    showEmpty()
                }
            } else if (result is Result.Failure) {
                handleError(result.bmError[0])
            }
        })
    }

    /**
     * No subscriptions to display to the user.
     */
    fun showEmpty() {
        // The message depends on the mode: no subscriptions, or no auto renewals for the fare
        // media.
        requireView().findViewById<EmptyStateLayout>(R.id.emptyStateLayout).showEmpty(
                R.drawable.subscription_material,
                if (TextUtils.isEmpty(fareMediaId)) {
                    R.string.subscriptions_popup_no_data
                } else {
                    R.string.pass_auto_renewals_no_data
                }
        )
        setAccessibilityForEmptyView()
    }

    /**
     * Shows the network connectivity error state.
     */
    fun showError() {
        // Only auto-renewal mode gets a retry button that reloads; otherwise the screen recovers
        // through the connectivity observer or pull-to-refresh.
        if (!TextUtils.isEmpty(fareMediaId)) {
            requireView().findViewById<EmptyStateLayout>(R.id.emptyStateLayout).showError(
                    R.drawable.error_material,
                    R.string.network_connectivity_error,
                    R.string.network_connectivity_error_message,
                    R.string.autoload_retry,
                    View.OnClickListener {
                        loadSubscriptions()
                    }
            )
        } else {
            requireView().findViewById<EmptyStateLayout>(R.id.emptyStateLayout).showError(
                    R.drawable.error_material,
                    R.string.network_connectivity_error,
                    R.string.network_connectivity_error_message
            )
        }
    }

    /**
     * After 5000 ms, makes the empty-state layout focusable and sends a focus event so
     * accessibility services move to the empty message; the delayed action returns early when the
     * fragment has no activity.
     */
    private fun setAccessibilityForEmptyView() {
        requireView().findViewById<EmptyStateLayout>(R.id.emptyStateLayout)?.postDelayed({
            if (activity == null) return@postDelayed
            requireView().findViewById<EmptyStateLayout>(R.id.emptyStateLayout)?.isFocusable = true
            requireView().findViewById<EmptyStateLayout>(R.id.emptyStateLayout)?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }, 5000)
    }

    /**
     * Before onViewCreated the adapter is not set, so the empty subscriptionList is checked and
     * the activity is finished. With an installed adapter holding 2 items, finishActivity is false
     * whatever the caller passed.
     */
    override fun showDefaultErrorDialog(title: String?, errorMsg: String?, finishActivity: Boolean) {
        // The activity is finished only when the list of the installed adapter is empty.
        val shownList = if (::subscriptionsAdapter.isInitialized) subscriptionsAdapter.subscriptionList else subscriptionList
        super.showDefaultErrorDialog(title, errorMsg, shownList.size == 0)
    }

    /**
     * Read when each adapter is built: the upper-cased remove text in auto-renewal mode, else the
     * unsubscribe text.
     */
    val cancelButtonText: String
        get() {
            return if (!TextUtils.isEmpty(fareMediaId)) {
                getString(R.string.shopping_cart_remove).toUpperCase()
            } else {
                getString(R.string.subscription_unsubscribe)
            }
        }

    /**
     * Asks to confirm removing an auto renewal: the positive button calls unSubscribe, the
     * negative one only dismisses. Throws when the fragment has no activity.
     */
    fun showAutoRenewalDialog(subscriptions: Subscriptions) {
        val materialDialogBuilder = MaterialDialog.Builder(activity ?: throw NullPointerException())
                .title(R.string.pass_auto_renewals_cancel_popup_title)
                .stackingBehavior(StackingBehavior.ALWAYS)
                .content(R.string.pass_auto_renewals_cancel_popup_content)
                .positiveText(getString(R.string.pass_auto_renewals_cancel_popup_button))
                .negativeText(getString(R.string.popup_cancel).toUpperCase())
                .positiveColor(confHelper.dataThemeAccentColor)
                .negativeColor(confHelper.dataThemeAccentColor)
                .callback(object : MaterialDialog.ButtonCallback() {
                    override fun onPositive(dialog: MaterialDialog) {
                        super.onPositive(dialog)
                        unSubscribe(subscriptions)
                    }

                    override fun onNegative(dialog: MaterialDialog) {
                        super.onNegative(dialog)
                        dialog.dismiss()
                    }
                })
        materialDialog = materialDialogBuilder.build()
        // Shrinks the positive button's text to fit its button; any exception here is caught so
        // the dialog is still shown.
        try {
            val positive = materialDialog?.getActionButton(DialogAction.POSITIVE)
            AutofitHelper.create(positive)
        } catch (e: Exception) {
            e.stackTrace
        }
        materialDialog?.show()
        // After showing, the content view is announced for accessibility services.
        materialDialog?.contentView?.let {
            UseTicketsAccessibility.announceAccessibilityWithoutDoubleTapHint(it)
        }
    }

    /**
     * Dismisses the dialog only if it exists and is showing.
     */
    override fun onOffline() {
        super.onOffline()
        materialDialog?.takeIf {
            it.isShowing
        }?.dismiss()
    }
}
