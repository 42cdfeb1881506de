/*
 * Describes one line item for a Gson post body; each property goes out under the JSON key named in
 * its SerializedName annotation.
 */
package co.tallato.sdk.post_body

import co.tallato.sdk.model.Subscriptions.InputFields
import com.google.gson.annotations.SerializedName

/**
 * Properties are vars so callers can fill them after construction; reloadingWalletUuid is sent
 * under the key wallet_uuid.
 */
data class Item(
    @SerializedName("product_uuid") var productUuid: String?,
    @SerializedName("qty") var qty: Int = 0,
    @SerializedName("price") var price: Int = 0,
    @SerializedName("delivery_method") var deliveryMethod: String?,
    @SerializedName("attributes") var attributes: List<Any>? = null,
    @SerializedName("applied_filters") var appliedFilters: List<AppliedFilter>? = mutableListOf(),
    @SerializedName("create_subscription") var createSubscription: Boolean = false,
    @SerializedName("action") var action: String?,
    @SerializedName("name") var name: String?,
    @SerializedName("wallet_uuid") var reloadingWalletUuid: String?,
    @SerializedName("input_fields") var inputFields: InputFields?)
{
    /**
     * No-argument constructor; unlike the primary constructor's default, it sets appliedFilters to
     * null rather than an empty list.
     */
    constructor() : this(
        null,
        0,
        0,
        null,
        null,
        null,
        false,
        null,
        null,
        null,
        null
    )

}
