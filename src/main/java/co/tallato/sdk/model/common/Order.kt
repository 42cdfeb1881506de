/*
 * An order record that Gson reads from and writes to the JSON keys named in each @SerializedName,
 * and that Android can pass between components as a Parcelable, with the Parcel code generated by
 * @Parcelize from the constructor properties. Money values such as subtotal, tax, total,
 * originalTotal and paymentTotal are whole Int amounts, and every timestamp is kept as an unparsed
 * String.
 */
package co.tallato.sdk.model.common

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Order(@Expose
                 @SerializedName("uuid")
                 var uuid: String?,
                 @Expose
                 @SerializedName("reference_number")
                 var referenceNumber: String?,
                 @Expose
                 @SerializedName("time_purchased")
                 var timePurchased: String?,
                 @Expose
                 @SerializedName("time_paid")
                 var timePaid: String?,
                 @Expose
                 @SerializedName("time_fulfilled")
                 var timeFulfilled: String?,
                 @Expose
                 @SerializedName("time_created")
                 var timeCreated: String?,
                 @Expose
                 @SerializedName("time_modified")
                 var timeModified: String?,
                 @Expose
                 @SerializedName("notes")
                 var notes: String?,
                 @Expose
                 @SerializedName("subtotal")
                 var subtotal: Int,
                 @Expose
                 @SerializedName("tax")
                 var tax: Int,
                 @Expose
                 @SerializedName("total")
                 var total: Int,
                 @Expose
                 @SerializedName("original_total")
                 var originalTotal: Int,
                 @Expose
                 @SerializedName("total_overridden")
                 var totalOverridden: Boolean,
                 @Expose
                 @SerializedName("total_override_description")
                 var totalOverrideDescription: String?,
                 @Expose
                 @SerializedName("customer")
                 var customer: Customer?,
                 @Expose
                 @SerializedName("client")
                 var client: Client?,
                 @Expose
                 @SerializedName("merchant_uuid")
                 var merchantUuid: String?,
                 @Expose
                 @SerializedName("status_name")
                 var paymentStatus: String? = null,
                 @Expose
                 @SerializedName("merchant_name")
                 var merchantName: String? = null,
                 @Expose
                 @SerializedName("merchant_currency")
                 var merchantCurrency: String?,
                 @Expose
                 @SerializedName("status")
                 var status: String?,
                 @Expose
                 @SerializedName("billing_address")
                 var billingAddress: String?,
                 @Expose
                 @SerializedName("shipping_address")
                 var shippingAddress: String?,
                 @Expose
                 @SerializedName("shipping_method")
                 var shippingMethod: String?,
                 @Expose
                 @SerializedName("delivery_method")
                 var deliveryMethod: String?,
                 @Expose
                 @SerializedName("order_items")
                 var orderItems: List<OrderItem>? = ArrayList(),
                 @Expose
                 @SerializedName("order_items_count")
                 var orderItemsCount: Int,
                 @Expose
                 @SerializedName("payment_total")
                 var paymentTotal: Int,
                 @Expose
                 @SerializedName("payments")
                 var payments: List<Payment>? = ArrayList(),
                 @Expose
                 @SerializedName("payment_type")
                 var paymentType: String?,
                 @Expose
                 @SerializedName("total_order_discount")
                 var totalOrderDiscount: Int,

                 @Expose
                 @SerializedName("refunds")
                 var refund: Int


) : Parcelable
