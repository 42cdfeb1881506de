package co.tallato.sdk.post_body

import com.google.gson.annotations.SerializedName

/**
 * Request body paying an order already created.
 */
data class MakePayment(
    @SerializedName("payments")
    var payments: List<Payment>? = null
)
