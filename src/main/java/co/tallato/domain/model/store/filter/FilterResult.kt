/*
 * Holds one store item as parsed from a JSON response, with one flat set of properties that covers
 * products, data-entry fields, filters and subscriptions, so any item in a mixed list can share a
 * single type. Gson fills the properties marked with @Expose, using their @SerializedName keys,
 * and @Parcelize writes every constructor property into a Parcel so an item can be passed between
 * Android components. Identity rests on the uuid alone: equals and hashCode ignore every other
 * property, so items compare as the same even when their prices or filter values differ.
 */
package co.tallato.domain.model.store.filter

import android.os.Parcelable
import co.tallato.sdk.model.Subscriptions.InputFields
import co.tallato.sdk.model.Subscriptions.ProductSubscription
import co.tallato.sdk.model.common.Attributes
import co.tallato.sdk.model.product_search.entity.BaseProduct
import co.tallato.sdk.model.product_search.entity.LegacyProduct
import co.tallato.sdk.model.product_search.entity.Organization
import co.tallato.sdk.model.product_search.entity.Theme
import co.tallato.sdk.model.product_search.filter.FieldValue
import co.tallato.sdk.model.product_search.filter.Format
import co.tallato.sdk.post_body.AppliedFilter
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FilterResult (

        @Expose
        @SerializedName("uuid")
        var uuid: String?,

        @Expose
        @SerializedName("organization")
        var organization: Organization?,

        @Expose
        @SerializedName("cost_price")
        var costPrice: Int,

        @Expose
        @SerializedName("list_price")
        var listPrice: Int,

        @Expose
        @SerializedName("alert_message")
        var alertMessage: String?,

        @Expose
        @SerializedName("sale_price")
        var salePrice: Int,

        @Expose
        @SerializedName("name")
        var name: String?,

        @Expose
        @SerializedName("short_description")
        var shortDescription: String?,

        @Expose
        @SerializedName("long_description")
        var longDescription: String?,

        @Expose
        @SerializedName("sku")
        var sku: String?,

        @Expose
        @SerializedName("status")
        var status: Int,

        @Expose
        @SerializedName("time_created")
        var timeCreated: String?,

        @Expose
        @SerializedName("time_modified")
        var timeModified: String?,

        @Expose
        @SerializedName("base_product")
        var baseProduct: BaseProduct?,

        @Expose
        @SerializedName("theme")
        var theme: Theme?,

        @Expose
        @SerializedName("attributes")
        var attributes: List<Attributes>? = arrayListOf(),

        @Expose
        @SerializedName("legacy_product")
        var legacyProduct: LegacyProduct?,

        //Data Item Params

        @Expose
        @SerializedName("type")
        var type: String?,

        @Expose
        @SerializedName("data_type")
        var dataType: String?,

        @Expose
        @SerializedName("display_name")
        var displayName: String?,

        @Expose
        @SerializedName("placeholder_text")
        var placeholderText: String?,

        @Expose
        @SerializedName("target_entity")
        var targetEntity: String?,

        @Expose
        @SerializedName("required")
        var required: Boolean,

        @Expose
        @SerializedName("format")
        var format: Format?,

        @Expose
        @SerializedName("field_keyname")
        var fieldKeyname: String?,

        @Expose
        @SerializedName("field_values")
        var fieldValues: List<FieldValue>? = arrayListOf(),

        //Filter Item Params

        @Expose
        @SerializedName("label_name")
        var labelName: String?,

        @Expose
        @SerializedName("filter_type")
        var filterType: String?,

        @Expose
        @SerializedName("values")
        var values: MutableList<Value>? = arrayListOf(),

        @Expose
        @SerializedName("applied")
        var appliedFilters: List<AppliedFilter>? = arrayListOf(),

        //Product Item Params

        @Expose
        @SerializedName("product_image_path")
        var productImagePath: String? = null,

        //Subscription

        @Expose
        @SerializedName("subscription")
        var subscription: ProductSubscription?,

        @Expose
        @SerializedName("create_subscription")
        var isCreateSubscription: Boolean  = false,

        @Expose
        @SerializedName("input_field_required")
        var inputFieldRequired: List<String>?,

        var inputFields : InputFields = InputFields(),

        var quantity: Int

        ) : Parcelable {

    // No-argument constructor so that reflective deserialization gives inputFields its default;
    // the lists a response leaves out stay null.
    private constructor() : this(
            uuid = null, organization = null, costPrice = 0, listPrice = 0, alertMessage = null,
            salePrice = 0, name = null, shortDescription = null, longDescription = null, sku = null,
            status = 0, timeCreated = null, timeModified = null, baseProduct = null, theme = null,
            attributes = null, legacyProduct = null, type = null, dataType = null, displayName = null,
            placeholderText = null, targetEntity = null, required = false, format = null,
            fieldKeyname = null, fieldValues = null, labelName = null, filterType = null,
            values = null, appliedFilters = null, subscription = null,
            inputFieldRequired = null, quantity = 0
    )

    // Replaces the data-class equality so that only uuid decides. For example, two results with
    // uuid "a" and sale prices 100 and 200 are equal, so a HashSet keeps only the first one added.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class. Null and objects of any other type are never
        // equal to this one.
        if (other == null || javaClass != other.javaClass) return false

        // This cast cannot fail because the class check above has already passed. It smart-casts
        // other so its uuid can be read.
        other as FilterResult

        // Two results whose uuid is null are equal, since null == null is true.
        if (uuid != other.uuid) return false

        return true
    }

    // Hashes the same single property that equals compares, so equal items always share a hash. A
    // null uuid hashes to 0, which puts every item without an id in the same bucket.
    override fun hashCode(): Int {
        return uuid?.hashCode() ?: 0
    }

    // String constants for the kinds of filter or field display. They are compile-time constants,
    // so callers can use them directly in when branches.
    companion object {
        const val LIST = "list"
        const val DROPDOWN = "dropdown"
        const val FACET = "facet"
        const val CATEGORY = "category"
    }

}
