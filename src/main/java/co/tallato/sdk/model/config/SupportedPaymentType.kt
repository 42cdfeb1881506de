package co.tallato.sdk.model.config

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A payment type the organization accepts; type is a PaymentsOrderName constant and order its
 * place in the payment method list, lowest first.
 */
data class SupportedPaymentType(
    @Expose
    @SerializedName("type")
    var type: String? = null,

    @Expose
    @SerializedName("order")
    var order: Int = 0
)
