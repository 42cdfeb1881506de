package co.tallato.sdk.model.config

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * How the fare medium barcode is drawn and refreshed. refreshRate is in seconds; 0 when absent.
 */
data class BarcodeValidation(
    @Expose
    @SerializedName("2d_barcode_type")
    @get:JvmName("get2dBarcodeType")
    var barcodeType: String? = null,

    @Expose
    @SerializedName("payload_type")
    var payloadType: String? = null,

    @Expose
    @SerializedName("refresh_rate")
    var refreshRate: Int = 0
)
