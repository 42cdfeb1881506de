/*
 * Parcelable product settings whose fields Gson fills from snake_case JSON keys; the product type
 * may be null.
 */
package co.tallato.sdk

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class ProductConfig(
        @SerializedName("send_ticket_to_user_enabled")
        val sendTicketToUserEnabled: Boolean,
        @SerializedName("product_type") val productType: String?
): Parcelable
