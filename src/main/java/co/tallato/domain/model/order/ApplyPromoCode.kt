/*
 * Gson model that pairs an order total, kept as text, with an offer code and its item list.
 */
package co.tallato.domain.model.order

import co.tallato.sdk.post_body.Item

import com.google.gson.annotations.SerializedName

data class ApplyPromoCode(
    @SerializedName("total")
    var total: String? = null,
    @SerializedName("offer_code_text")
    var offerCodeText:String? = null,
    @SerializedName("items")
    var items: List<Item>? = null
)
