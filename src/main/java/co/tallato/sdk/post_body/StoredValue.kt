package co.tallato.sdk.post_body

import com.google.gson.annotations.SerializedName

/**
 * The stored-value load of an order: amount goes onto the fare medium faremediaId.
 */
data class StoredValue(
    @SerializedName("amount")
    var amount: Int = 0,
    @SerializedName("faremedia_id")
    var faremediaId: String? = null
)
