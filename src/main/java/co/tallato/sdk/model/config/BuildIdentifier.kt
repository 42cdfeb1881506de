package co.tallato.sdk.model.config

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One entry of the Android build identifiers; service names the platform it configures, e.g.
 * "firebase" (see AnalyticsPlatformsContract.BuildIdentifier).
 */
data class BuildIdentifier(
    @Expose
    @SerializedName("service")
    var service: String? = null
)
