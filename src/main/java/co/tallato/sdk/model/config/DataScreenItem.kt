package co.tallato.sdk.model.config

import com.google.gson.annotations.SerializedName

/**
 * One row of the native V3 pass data screen: a title per locale code and the value token.
 */
data class DataScreenItem(
    @SerializedName("title")
    val title: Map<String, String>? = null,

    @SerializedName("value")
    val value: String? = null
)
