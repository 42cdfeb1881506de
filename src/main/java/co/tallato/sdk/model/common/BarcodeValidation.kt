/*
 * Holds barcode settings as nullable strings, read by Gson from JSON and parcelable through
 * @Parcelize.
 */
package co.tallato.sdk.model.common

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class BarcodeValidation(
        @SerializedName("2d_barcode_type")
        @get:JvmName("get2dBarcodeType")
        var barcodeType: String?,

        @SerializedName("payload_type")
        var payloadType: String?,

        @SerializedName("refresh_rate")
        var refreshRate: String?,

        @SerializedName("payload_data")
        var payloadData: String?
): Parcelable
