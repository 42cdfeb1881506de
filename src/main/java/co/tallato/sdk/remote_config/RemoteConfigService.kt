/*
 * Declares a Retrofit GET call to /org_config that sends the client ID as a header and a config
 * type as a query, returning a wrapped RemoteConfig.
 */
package co.tallato.sdk.remote_config

import co.tallato.sdk.base.Response

import javax.inject.Singleton

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

@Singleton
interface RemoteConfigService {

    /**
     * The leading slash makes Retrofit resolve this path from the host root of the base URL.
     */
    @GET("/org_config")
    suspend fun getRemoteConfigs(@Header("Authorization") clientID: String, @Query("config_type") configType: String): Response<RemoteConfig>
}
