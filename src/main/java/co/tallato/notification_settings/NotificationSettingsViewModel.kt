/*
 * Loads a user's notification settings and changes single permissions within them, exposing the
 * outcome through LiveData for a screen to observe. Loading sets a loading state and a refresh
 * indicator, calls the get use case, then posts either the settings list or an error. Updating
 * flips one permission in place, sends the whole settings type to the update use case and puts the
 * old value back if the call fails. All writes run on uiScope and set LiveData values directly.
 */
package co.tallato.notification_settings

import androidx.annotation.StringRes
import androidx.lifecycle.MutableLiveData
import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.base.BaseViewModel
import co.tallato.domain.interactor.notification_settings.GetNotificationSettingsUseCase
import co.tallato.domain.interactor.notification_settings.NotificationPermissionsRequestValues
import co.tallato.domain.interactor.notification_settings.UpdateNotificationPermissionsUseCase
import co.tallato.domain.model.common.Display
import co.tallato.domain.model.common.Result
import co.tallato.domain.model.notificationSettings.NotificationSettingTypes
import co.tallato.domain.model.notificationSettings.NotificationSettings
import co.tallato.domain.model.notificationSettings.NotificationSettingsResponse
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

class NotificationSettingsViewModel @Inject constructor() : BaseViewModel() {

    @Inject
    lateinit var getNotificationSettingsUseCaseUseCase: GetNotificationSettingsUseCase

    @Inject
    lateinit var updateNotificationPermissionsUseCase: UpdateNotificationPermissionsUseCase
    val displayLiveData: MutableLiveData<Display> by lazy {
        MutableLiveData<Display>()
    }

    val notificationSettingsLiveData: MutableLiveData<List<NotificationSettings>> by lazy {
        MutableLiveData<List<NotificationSettings>>()
    }

    val accessibilityLiveData: MutableLiveData<TalkBack> by lazy {
        MutableLiveData<TalkBack>()
    }

    /**
     * Field injection runs here, so both lateinit use cases are ready before any load or update
     * can be called.
     */
    init {
        CustomerMobileApp.component.inject(this)
    }

    fun loadNotificationSettings(): Job {
        return uiScope.launch {
            // The loading empty state and the refresh spinner are set one after the other, so
            // observers of displayLiveData see Loading and then SwipeRefreshLayout(true).
            displayLiveData.value = Display.EmptyState.Loading(R.drawable.notification_material, R.string.loading)
            displayLiveData.value = Display.SwipeRefreshLayout(true)
            val result = getNotificationSettingsUseCaseUseCase(Unit)
            displayLiveData.value = Display.SwipeRefreshLayout(false)
            when (result) {
                is Result.Success -> {
                    // A null response skips handleNotifications, leaving the spinner off with no
                    // content or no-data state posted.
                    @Suppress("UNCHECKED_CAST") val notificationSettings =
                        result.data as NotificationSettingsResponse?
                    notificationSettings?.let {
                        // A response whose list is null is treated as an empty list, which leads
                        // to the no-data state.
                        handleNotifications(
                            it.notificationSettings?.toMutableList() ?: ArrayList()
                        )
                    }
                }
                is Result.Failure -> {
                    displayLiveData.value = Display.SwipeRefreshLayout(false)
                    displayLiveData.value = Display.EmptyState.Error(R.drawable.error_material, R.string.popup_error, R.string.something_went_wrong)
                    errorLiveData.value = result.bmError.first()
                }
                else -> {}
            }
        }
    }

    fun updateNotificationPermissions(notificationSettingTypes: NotificationSettingTypes, isPermissionEnabled: Boolean): Job {
        return uiScope.launch {
            // Only the first permission of the type is changed, and it is changed in place before
            // the request, so the shared list already shows the new value while the call runs.
            val permission = notificationSettingTypes.notificationPermissions?.get(0)
            val previousAllow = permission?.allow
            permission?.allow = isPermissionEnabled

            val requestValues = NotificationPermissionsRequestValues(notificationSettingTypes)
            val result = updateNotificationPermissionsUseCase(requestValues)
            when (result) {
                is Result.Success -> {
                }
                is Result.Failure -> {
                    // On failure the earlier value is restored, and the same list is posted again
                    // so observers redraw the reverted toggle.
                    permission?.allow = previousAllow
                    notificationSettingsLiveData.value = notificationSettingsLiveData.value
                    displayLiveData.value = Display.EmptyState.Error(R.drawable.error_material, R.string.popup_error, R.string.something_went_wrong)
                    errorLiveData.value = result.bmError.first()
                }
                else -> {}
            }
        }
    }

    private fun handleNotifications(notificationSettings: List<NotificationSettings>) {
        // ShowContent is posted first and then replaced by ShowNoData when the list is empty, so
        // for an empty list the last state seen is ShowNoData.
        displayLiveData.value = Display.EmptyState.ShowContent()
        notificationSettingsLiveData.value = notificationSettings
        if (notificationSettings.isEmpty()) {
            displayLiveData.value = Display.EmptyState.ShowNoData(R.drawable.notification_material, R.string.notifications_no_notification_groups)
            accessibilityLiveData.value = TalkBack.EmptyStateLayout(R.string.notifications_no_notification_groups)
        }
    }

    /**
     * Posts a network error state and a matching TalkBack description, without touching the
     * settings list.
     */
    fun onConnectionError() {
        displayLiveData.value = Display.EmptyState.Error(R.drawable.error_material, R.string.network_connectivity_error, R.string.network_connectivity_error_message)
        accessibilityLiveData.value = TalkBack.EmptyStateLayout(R.string.network_connectivity_error)
    }


    /**
     * Carries text for accessibility announcements; EmptyStateLayout holds the string resource
     * that describes the empty state being shown.
     */
    sealed class TalkBack {
        class EmptyStateLayout(@StringRes val contentDescription: Int) : TalkBack()
    }
}
