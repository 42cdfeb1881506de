package co.tallato.sdk.model.product_search.entity

import co.tallato.sdk.model.Subscriptions.InputFields
import co.tallato.sdk.post_body.AppliedFilter
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A product found by the store search, kept in the shopping cart with the quantity the rider
 * chose.
 */
@Parcelize
data class EntityResult(
    @Expose
    @SerializedName("uuid")
    var uuid: String? = null,
    @Expose
    @SerializedName("organization")
    var organization: Organization? = null,
    @Expose
    @SerializedName("sale_price")
    var salePrice: Int = 0,
    @Expose
    @SerializedName("name")
    var name: String? = null,
    @Expose
    @SerializedName("short_description")
    var shortDescription: String? = null,
    @Expose
    @SerializedName("long_description")
    var longDescription: String? = null,
    @Expose
    @SerializedName("theme")
    var theme: Theme? = null,
    @Expose
    @SerializedName("legacy_product")
    var legacyProduct: LegacyProduct? = null,
    @Expose
    @SerializedName("applied")
    var appliedFilters: List<AppliedFilter>? = null,
    @Expose
    @SerializedName("create_subscription")
    var isCreateSubscription: Boolean = false,
    @Expose
    @SerializedName("input_field_required")
    var inputFieldRequired: List<String>? = null,
    var inputFields: InputFields? = null,
    var quantity: Int = 0
) : Parcelable
