/*
 * Holds a product's uuid, its organization's uuid, its label, type and sub-type names, and its
 * sale price. salePrice defaults to 0, so a missing sale_price reads the same as a price of 0.
 */
package co.tallato.sdk.model.common

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Product(
    @Expose
    @SerializedName("uuid")
    var uuid: String? = null,
    @Expose
    @SerializedName("organization_uuid")
    var organizationUuid: String? = null,
    @Expose
    @SerializedName("label_name")
    var labelName: String? = null,
    @Expose
    @SerializedName("sub_type_name")
    var subTypeName: String? = null,
    @Expose
    @SerializedName("type_name")
    var typeName: String? = null,
    @Expose
    @SerializedName("sale_price")
    var salePrice: Int = 0
) : Parcelable
