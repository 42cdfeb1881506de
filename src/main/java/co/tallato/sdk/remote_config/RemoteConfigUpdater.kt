/*
 * Fetches the customer remote configuration from the server and replaces the locally stored config
 * pairs with it. The constructor injects the service and database from the given component, so
 * both are set before updateConfig runs. Each call starts a GlobalScope coroutine that requests
 * configs with a client header and refreshes the table from any error-free response with data.
 */
package co.tallato.sdk.remote_config

import android.util.Log

import co.tallato.sdk.di.SdkComponent
import co.tallato.sdk.remote_config.db.RemoteConfigDatabase

import javax.inject.Inject

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class RemoteConfigUpdater(sdkComponent: SdkComponent, clientId: String) {

    @Inject
    lateinit var remoteConfigService: RemoteConfigService

    @Inject
    lateinit var remoteConfigDatabase: RemoteConfigDatabase
    private val authHeader = "Client client_id=$clientId"

    init {
        sdkComponent.inject(this)
    }

    fun updateConfig(): Job = GlobalScope.launch {
        try {
            Log.d("Customer", "updateConfig: ${Thread.currentThread().name}")
            val response = remoteConfigService.getRemoteConfigs(authHeader, CONFIG_TYPE)
            if (response.getErrorIfAny() == null) {
                response.data?.let {
                    // Truncate and insert share one transaction, so a failed insert rolls back the
                    // delete and leaves the old rows in place.
                    remoteConfigDatabase.runInTransaction {
                        remoteConfigDatabase.configDao().truncate()
                        remoteConfigDatabase.configDao().insertConfig(it.organizationConfig)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

const val CONFIG_TYPE = "CUSTOMER_CONFIG"
