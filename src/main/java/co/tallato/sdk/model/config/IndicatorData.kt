package co.tallato.sdk.model.config

import com.google.gson.annotations.SerializedName

/**
 * The colours the native V3 validity indicator cycles through.
 */
data class IndicatorData(
    @SerializedName("colors")
    val colors: List<String>? = null
)
