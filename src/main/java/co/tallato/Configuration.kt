/*
 * Maps the organization's configuration JSON through Gson: each property takes the key named in
 * its SerializedName, and Expose marks it for a Gson set to skip unmarked fields. Purchase options
 * and barcode validation arrive as nested models, and are null when their keys are absent.
 */
package co.tallato

import co.tallato.sdk.model.common.BarcodeValidation

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The organization's app settings. Formats are SimpleDateFormat patterns; flags are false when
 * absent, except blockAccessWithoutSecurityQuestions, which stays null.
 */
class Configuration {
    @Expose()
    @SerializedName("purchase_options")
    var purchaseOptions: PurchaseOptions? = null

    @Expose()
    @SerializedName("date_display_format")
    var dateDisplayFormat: String? = null

    @Expose()
    @SerializedName("time_display_format")
    var timeDisplayFormat: String? = null

    /**
     * Stays 0 when the key is absent, so an absent value cannot be told apart from an explicit
     * zero.
     */
    @Expose()
    @SerializedName("voucher_code_length")
    var voucherCodeLength: Int = 0

    @Expose()
    @SerializedName("barcode_validation")
    var barcodeValidation: BarcodeValidation? = null

    @Expose()
    @SerializedName("v2_payment_methods_enabled")
    var v2PaymentMethodsEnabled: Boolean = false

    @Expose()
    @SerializedName("additional_cc_fields_required")
    var additionalCCFieldsRequired: Boolean = false

    @Expose()
    @SerializedName("transfer_time_enabled")
    var transferTimeEnabled: Boolean = false

    @Expose()
    @SerializedName("resend_receipt_enabled")
    var resendReceiptEnabled: Boolean = false

    @Expose()
    @SerializedName("transfer_pass_in_use_ticket_enabled")
    var transferPassInUseTicketEnabled: Boolean = false

    @Expose()
    @SerializedName("security_questions_enabled")
    var securityQuestionsEnabled: Boolean = false

    /**
     * Readers must handle three cases: null when the key is absent, true, and false.
     */
    @Expose()
    @SerializedName("block_access_without_security_questions")
    var blockAccessWithoutSecurityQuestions: Boolean? = null
}
