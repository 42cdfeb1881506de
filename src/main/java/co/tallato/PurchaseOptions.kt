package co.tallato

import co.tallato.sdk.model.config.SupportedPaymentType

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Currency and payment types of the store. supportedPaymentTypes is empty when absent.
 */
class PurchaseOptions {
    @Expose()
    @SerializedName("currency_code")
    var currencyCode: String? = null

    @Expose()
    @SerializedName("currency_symbol")
    var currencySymbol: String? = null

    @Expose()
    @SerializedName("supported_payment_types")
    var supportedPaymentTypes: MutableList<SupportedPaymentType> = ArrayList()
}
