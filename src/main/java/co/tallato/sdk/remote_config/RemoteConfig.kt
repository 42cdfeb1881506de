/*
 * Wraps the organization_config JSON array so Gson can parse it into ConfigPair entries.
 */
package co.tallato.sdk.remote_config

import com.google.gson.annotations.SerializedName

data class RemoteConfig(
    @SerializedName("organization_config")
    val organizationConfig: List<ConfigPair>
)
