/*
 * Shows the signed-in user's notifications, or a sign-in prompt, and lets a
 * `NotificationViewModel` decide what appears. `onViewCreated` gets the view model, subscribes to
 * its six `LiveData` streams, and then connects the list adapter, the pull-to-refresh gesture and
 * the sign-in button back to view model calls. User actions and connectivity changes go into the
 * view model. Its emissions come back as view changes, navigation, errors or TalkBack
 * announcements. `viewModel` is `lateinit` and assigned only in `onViewCreated`, so any override
 * that reads it must run after that.
 */
package co.tallato.appnotification

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.analytics.AnalyticsPlatformAdapter
import co.tallato.base.BaseMvvmFragment
import co.tallato.domain.model.common.Display
import co.tallato.domain.model.common.Navigate
import co.tallato.widgets.LinearDividerRecyclerView
import co.tallato.widgets.emptystateview.EmptyStateLayout
import co.tallato.widgets.util.getViewModel

import com.google.android.material.snackbar.Snackbar

import javax.inject.Inject

class NotificationFragment : BaseMvvmFragment() {

    override fun onInject() {
        CustomerMobileApp.component.inject(this)
    }

    @Inject
    lateinit var analyticsPlatformAdapter: AnalyticsPlatformAdapter

    private lateinit var notificationsAdapter: NotificationsAdapter

    lateinit var viewModel: NotificationViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return LayoutInflater.from(context).inflate(R.layout.fragment_notification, container, false)
    }

    /**
     * Reads the `lateinit` `viewModel`, so a connectivity callback before `onViewCreated` would
     * throw `UninitializedPropertyAccessException`.
     */
    override fun onOnline() {
        viewModel.isOnline = true
    }

    override fun onOffline() {
        viewModel.isOnline = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Registered as a lifecycle observer so the view model receives this fragment's lifecycle
        // events as well as its direct calls.
        viewModel = getViewModel<NotificationViewModel>(CustomerMobileApp.appComponent.getNotificationViewModel())
            .also {
                lifecycle.addObserver(it)
            }
        // Observers are attached before `notificationsAdapter` exists. This works because
        // `LiveData` delivers only once `viewLifecycleOwner` is at least started, which happens
        // after `onViewCreated` returns.
        observerLiveData()


        // The click listener's second argument is ignored; only the tapped notification is passed
        // on.
        notificationsAdapter = NotificationsAdapter({ notification, _ ->
            viewModel.onNotificationClick(notification)
        }).also {
            requireView().findViewById<LinearDividerRecyclerView>(R.id.notificationRecyclerView)
                .setAdapter(it)
        }

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // The view model reports the spinner state back through
                // `Display.SwipeRefreshLayout`, so that is where refreshing is turned off.
                viewModel.onSwipeRefresh()
            }
        })

        requireView().findViewById<Button>(R.id.signInButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                viewModel.onSignInClick()
            }

        })

        // Logged on every view creation, so it fires again when the view is recreated, for example
        // after returning from the back stack.
        analyticsPlatformAdapter.notificationScreenDisplayed()
    }

    /**
     * Every stream is bound to `viewLifecycleOwner`, so the callbacks, which call `requireView`,
     * stop when the view is destroyed.
     */
    private fun observerLiveData() {
        observeDisplayLiveData()
        observeNavigationLiveData()
        observeErrorLiveData()
        observeVisibilityLiveData()
        observeAccessibilityLiveData()
        observeNotificationLiveData()
    }

    private fun observeNavigationLiveData() {
        // `Navigate` types not listed here are ignored.
        viewModel.navigationLiveData.observe(viewLifecycleOwner, Observer { navigate ->
            when (navigate) {
                is Navigate.FinishActivity -> activity?.finish()
                is Navigate.StartActivity -> startActivity(navigate.intent)
                is Navigate.StartActivityForResult -> activity?.startActivityForResult(navigate.intent, navigate.requestCode)
                is Navigate.AddFragment -> {
                    // Hides this fragment rather than replacing it and adds the transaction to the
                    // back stack, so pressing back removes the added fragment and shows this one
                    // again with its state.
                    fragmentManager?.beginTransaction()?.hide(this@NotificationFragment)
                        ?.add(navigate.containerId, navigate.fragment, "")?.addToBackStack("")
                        ?.commit()
                }
                else -> {}
            }
        })
    }

    private fun observeDisplayLiveData() {
        viewModel.displayLiveData.observe(viewLifecycleOwner, Observer { display ->
            when (display) {
                is Display.SwipeRefreshLayout ->
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = display.isRefreshing
                is Display.EmptyState.Error -> {
                    // An error without content text leaves the empty-state layout as it was; the
                    // title and image alone are not shown.
                    display.errorTextContent?.let {
                        requireView().findViewById<EmptyStateLayout>(R.id.emptyStateLayout).showError(display.errorImageDrawable, display.errorTextTitle,
                            it)
                    }
                }
                is Display.EmptyState.ShowContent -> requireView().findViewById<EmptyStateLayout>(R.id.emptyStateLayout).showContent()
                is Display.EmptyState.Loading -> requireView().findViewById<EmptyStateLayout>(R.id.emptyStateLayout).showLoading(
                    display.drawable,
                    display.title
                )
                is Display.SnackBar -> Snackbar.make(requireView().findViewById<Button>(R.id.signInButton), display.message, display.length).show()
                else -> {}
            }
        })
    }

    private fun observeErrorLiveData() {
        // Null errors are skipped; any other error goes to the base class's `handleError`.
        viewModel.errorLiveData.observe(viewLifecycleOwner, Observer { error ->
            error?.let { handleError(it) }
        })
    }

    private fun observeVisibilityLiveData() {
        // `state.value` is applied directly as a `View` visibility, so it must be `VISIBLE`,
        // `INVISIBLE` or `GONE`.
        viewModel.visibilityStateLiveData.observe(viewLifecycleOwner, Observer { state ->
            when (state) {
                is NotificationViewModel.VisibilityState.LoginLayout ->
                    requireView().findViewById<LinearLayout>(R.id.loginParentLinearLayout).visibility = state.value
                is NotificationViewModel.VisibilityState.SignInButton ->
                    requireView().findViewById<Button>(R.id.signInButton).visibility = state.value
                is NotificationViewModel.VisibilityState.SubscribedLayout ->
                    requireView().findViewById<LinearLayout>(R.id.subscribedLayout).visibility = state.value
            }
        })
    }

    private fun observeAccessibilityLiveData() {
        viewModel.accessibilityLiveData.observe(viewLifecycleOwner, Observer { talkBack ->
            when (talkBack) {
                is NotificationViewModel.TalkBack.LoginLayout -> {
                    // Focus is sent before the announcement, so the screen reader moves to the
                    // login layout and then reads the message from the string resource.
                    requireView().findViewById<LinearLayout>(R.id.loginParentLinearLayout).sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                    requireView().findViewById<LinearLayout>(R.id.loginParentLinearLayout)
                        .announceForAccessibility(getString(talkBack.contentDescription))
                }
            }
        })
    }

    private fun observeNotificationLiveData() {
        // Each emission replaces the whole list in the adapter.
        viewModel.notificationLiveData.observe(viewLifecycleOwner, Observer { listOfNotifications ->
            notificationsAdapter.setNotifications(listOfNotifications)
        })
    }


    override fun setUpColors() {
        val colorConfHelper = confHelper;

        // The refresh spinner cycles through these four colors in this order.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setColorSchemeColors(
            colorConfHelper.accentThemeBacgroundColor,
            colorConfHelper.headerThemeAccentColor,
            colorConfHelper.backgroundThemeBackgroundColor,
            colorConfHelper.dataThemeAccentColor
        )

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setBackgroundColor(colorConfHelper.collectionThemeBackgroundColor)

        requireView().findViewById<TextView>(R.id.subscribedTextView).setTextColor(colorConfHelper.accentThemeSecondaryTextColor)
        requireView().findViewById<LinearLayout>(R.id.subscribedLayout).setBackgroundColor(colorConfHelper.accentThemeAccentColor)
        requireView().findViewById<Button>(R.id.signInButton).setTextColor(colorConfHelper.backgroundThemeSecondaryTextColor)
        // A single-color tint list, so the button keeps one background color in every state.
        requireView().findViewById<Button>(R.id.signInButton).backgroundTintList = ColorStateList.valueOf(colorConfHelper.backgroundThemeAccentColor)
    }

    /**
     * Lets the view model handle connection errors instead of showing the default dialog
     */
    override fun connectionErrorDialog(
        positiveTextId: Int,
        enableNegativeAction: Boolean,
        negativeTextId: Int,
        finishOnDismiss: Boolean,
        positiveAction: () -> Unit,
        negativeAction: () -> Unit
    ) {
        // None of the dialog parameters are used, so no positive or negative action runs and
        // nothing finishes on dismiss.
        viewModel.onConnectionError()

    }

}
