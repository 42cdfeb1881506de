/*
 * Holds one price adjustment as parsed from JSON by Gson and passed between Android components as
 * a Parcelable, with no logic of its own.
 */
package co.tallato.domain.model.order

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class PriceAdjustment(
    @SerializedName("full_label")
    val fullLabel: String? = null,
    @SerializedName("adjustment_description")
    val adjustmentDescription: String? = null,
    @SerializedName("statement_trigger")
    val statementTrigger: String? = null,
    @SerializedName("reselling_organization_name")
    val resellingOrganizationName: String? = null,
    @SerializedName("percentage_adjustment")
    val percentageAdjustment:Boolean? = null,
    @SerializedName("list_price")
    val listPrice: Int? = null,
    @SerializedName("contract_price")
    val contractPrice: Int? = null,
    @SerializedName("adjusted_price")
    val adjustedPrice: Int? = null,
    @SerializedName("uuid")
    val uuid: String? = null,
    @SerializedName("product_name")
    val productName: String? = null,
    @SerializedName("reselling_organization_uuid")
    val resellingOrganizationUuid: String? = null,
    @SerializedName("product_sub_type")
    val productSubType: String? = null,
    @SerializedName("product_uuid")
    val productUuid: String? = null,
    @SerializedName("product_type")
    val productType: String? = null,
    @SerializedName("adjusted_percentage")
    val adjustedPercentage: Double? = null,
    @SerializedName("generated_label")
    val generatedLabel: String? = null,
    @SerializedName("status")
    val status: String? = null
) : Parcelable
