/*
 * Runs the notification settings calls against the network by handing each one directly to the
 * coroutine API client. Both methods suspend until the client returns. Results and exceptions pass
 * through unchanged.
 */
package co.tallato.data.notification_settings.remote

import android.app.Application
import co.tallato.data.net.CoroutineOvertureApi
import co.tallato.data.net.OvertureRestApi
import co.tallato.data.net.store.OvertureRestApiStore
import co.tallato.domain.model.common.BMResponse
import co.tallato.domain.model.common.Response
import co.tallato.domain.model.notificationSettings.NotificationSettingTypes
import co.tallato.domain.model.notificationSettings.NotificationSettingsResponse
import javax.inject.Inject

/**
 * The injected Application and both API clients go unchanged to the OvertureRestApiStore
 * superclass, and the methods below reach the coroutine client as coroutineOvertureApi.
 */
class NotificationSettingsRemoteEntityStoreImpl @Inject constructor(application: Application,
                                                                    overtureRestApi: OvertureRestApi,
                                                                    api: CoroutineOvertureApi) :
        OvertureRestApiStore(application, overtureRestApi, api),
        NotificationSettingsRemoteEntityStore {

    override suspend fun getNotificationSettings(): Response<NotificationSettingsResponse> {
        return coroutineOvertureApi.getNotificationSettings()
    }

    /**
     * The "Permissions" in this name and the "Settings" in the read match the API client's own
     * method names, so keep them aligned with it.
     */
    override suspend fun updateNotificationPermissions(notificationSettingTypes: NotificationSettingTypes): Response<BMResponse> {
        return coroutineOvertureApi.updateNotificationPermissions(notificationSettingTypes)
    }


}
