/*
 * One remote config entry, parsed from JSON by Gson and stored as a Room row keyed by its key.
 */
package co.tallato.sdk.remote_config

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity
data class ConfigPair(

    @SerializedName("config_key")
    @PrimaryKey
    val key: String,

    @SerializedName("config_value")
    val value: String,
)
