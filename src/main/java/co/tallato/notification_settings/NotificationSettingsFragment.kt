/*
 * Shows the user's notification settings as a grouped list whose contents and screen state come
 * from NotificationSettingsViewModel's LiveData streams. onViewCreated obtains the view model,
 * subscribes every observer, installs the group adapter and hooks swipe-to-refresh to a reload.
 * When a group adapter toggle changes, it calls updateNotificationPermissions. The view model's
 * Display values switch the EmptyStateLayout between loading, empty, content and error, and each
 * finished load is reported to analytics as success or failure. Going online reloads the settings,
 * going offline raises an error through handleError, and connection-error dialogs are replaced by
 * a view model call.
 */
package co.tallato.notification_settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.analytics.AnalyticsPlatformAdapter
import co.tallato.base.BaseMvvmFragment
import co.tallato.domain.model.common.BMError
import co.tallato.domain.model.common.Display
import co.tallato.widgets.LinearRecyclerView
import co.tallato.widgets.emptystateview.EmptyStateLayout
import co.tallato.widgets.util.getViewModel
import javax.inject.Inject

class NotificationSettingsFragment : BaseMvvmFragment() {

    @Inject lateinit var analyticsPlatformAdapter: AnalyticsPlatformAdapter

    override fun onInject() {
        CustomerMobileApp.component.inject(this);
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = LayoutInflater.from(context).inflate(R.layout.fragment_notification_settings, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model must be assigned here, before observerLiveData, because every observer
        // dereferences the lateinit viewModel.
        viewModel = getViewModel(CustomerMobileApp.appComponent.getNotificationSettingsViewModel())
        // The observers are registered before notificationsAdapter is assigned. LiveData delivers
        // to viewLifecycleOwner only once it is at least STARTED, which comes after onViewCreated,
        // so the adapter exists before the first settings list arrives.
        observerLiveData()
        val notificationsAdapter = NotificationSettingsGroupAdapter { notificationSettingTypes, isChecked ->
            viewModel.updateNotificationPermissions(notificationSettingTypes, isChecked)
        }
        requireView().findViewById<LinearRecyclerView>(R.id.notificationRecyclerView).adapter = notificationsAdapter
        this.notificationsAdapter = notificationsAdapter
        // Pulling to refresh only asks for a reload; the spinner is stopped later by a
        // Display.SwipeRefreshLayout value with isRefreshing false.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            viewModel.loadNotificationSettings()
        }
    }

    private fun observerLiveData(){
        observeDisplayLiveData()
        observeErrorLiveData()
        observeNotificationLiveData()
        observeAccessibilityLiveData()
    }

    private fun observeDisplayLiveData() {
        viewModel.displayLiveData.observe(viewLifecycleOwner, Observer {
            when (it) {
                is Display.SwipeRefreshLayout -> requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = it.isRefreshing
                is Display.EmptyState.ShowNoData -> {
                    requireView().findViewById<EmptyStateLayout>(R.id.emptyStateLayout).showEmpty(it.drawable, it.descriptionText)
                    // An empty result still counts as a successful load, and the analytics detail
                    // is the resolved description string shown to the user.
                    analyticsPlatformAdapter.notificationSettingsLoaded("success", getString(it.descriptionText))
                }
                is Display.EmptyState.ShowContent -> {
                    requireView().findViewById<EmptyStateLayout>(R.id.emptyStateLayout).showContent()
                    // Loaded content reports success with an empty detail string.
                    analyticsPlatformAdapter.notificationSettingsLoaded("success", "")
                }
                is Display.EmptyState.Error -> {
                    // An error state without content text is dropped entirely: the layout keeps
                    // its current state and no failure is reported.
                    val errorTextContent = it.errorTextContent ?: return@Observer
                    requireView().findViewById<EmptyStateLayout>(R.id.emptyStateLayout).showError(it.errorImageDrawable, it.errorTextTitle, errorTextContent)
                    analyticsPlatformAdapter.notificationSettingsLoaded("failure",
                             getString(errorTextContent))
                }
                is Display.EmptyState.Loading -> {
                    requireView().findViewById<EmptyStateLayout>(R.id.emptyStateLayout).showLoading(it.drawable,it.title)
                }
                else -> {}
            }
        })
    }

    private fun observeErrorLiveData() {
        viewModel.errorLiveData.observe(viewLifecycleOwner, Observer {
            // Null errors are skipped so that clearing the error LiveData does not trigger
            // handleError.
            if (it != null)
                handleError(it)
        })
    }

    private fun observeNotificationLiveData() {
        viewModel.notificationSettingsLiveData.observe(viewLifecycleOwner, Observer {
            notificationsAdapter.setNotificationSettings(it)
        })
    }

    private fun observeAccessibilityLiveData(){
        viewModel.accessibilityLiveData.observe(viewLifecycleOwner, Observer {
            // Only the empty-state announcement is handled; other TalkBack values do nothing.
            when(it){
                is NotificationSettingsViewModel.TalkBack.EmptyStateLayout -> {
                    // Focus is moved to the empty-state layout first so that the following
                    // announcement is read in that context.
                    requireView().findViewById<EmptyStateLayout>(R.id.emptyStateLayout).sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                    requireView().findViewById<EmptyStateLayout>(R.id.emptyStateLayout).announceForAccessibility(getString(it.contentDescription))
                }
            }
        })
    }

    /**
     * All dialog parameters are ignored; no dialog is shown and the view model decides how to
     * react.
     */
    override fun connectionErrorDialog(
        positiveTextId: Int,
        enableNegativeAction: Boolean,
        negativeTextId: Int,
        finishOnDismiss: Boolean,
        positiveAction: () -> Unit,
        negativeAction: () -> Unit
    ) {
        viewModel.onConnectionError()
    }

    override fun onOnline() {
        super.onOnline()
        viewModel.loadNotificationSettings()
    }

    override fun onOffline() {
        super.onOffline()
        // Being offline is turned into a BMError and passed to the same handleError path as view
        // model errors.
        handleError(BMError(107))
    }

    override fun setUpColors() {
        super.setUpColors()
        val confHelper = confHelper
        // The refresh spinner cycles through these four theme colours in this order.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setColorSchemeColors(confHelper.accentThemeBacgroundColor,
                confHelper.headerThemeAccentColor,
                confHelper.backgroundThemeBackgroundColor,
                confHelper.dataThemeAccentColor)
    }

    /**
     * Public and lateinit: reading it before onViewCreated throws.
     */
    lateinit var viewModel: NotificationSettingsViewModel
    private lateinit var notificationsAdapter: NotificationSettingsGroupAdapter


}
