package co.tallato.sdk.model.common

import android.os.Parcelable
import co.tallato.sdk.PrivateKey
import co.tallato.sdk.model.payment_methods.BraintreePaypalPaymentMethod
import co.tallato.sdk.model.payment_methods.Card
import co.tallato.sdk.model.payment_methods.DotPay
import co.tallato.sdk.model.payment_methods.GooglePay
import co.tallato.sdk.model.payment_methods.Incomm
import co.tallato.sdk.model.payment_methods.Issuer
import co.tallato.sdk.model.payment_methods.PaymentMethods
import co.tallato.sdk.model.payment_methods.StoredWallets
import co.tallato.sdk.model.payment_methods.WalletAutoLoadConfig
import co.tallato.sdk.model.payment_methods.WalletAutoLoadThresholdConfig
import co.tallato.sdk.model.payment_methods.WalletLoadMoneyConfig
import co.tallato.sdk.model.product_search.entity.EntityResult
import co.tallato.sdk.model.user.DeviceAppInstallation
import co.tallato.sdk.post_body.AppliedFilter
import co.tallato.sdk.post_body.Ideal
import co.tallato.sdk.post_body.PayNearMe
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField
import kotlinx.android.parcel.Parcelize

/**
 * Response payload holding the objects returned by the API.
 *
 * > [User] user
 * >
 * > [Card] cards
 * >
 * > [BraintreePaypalPaymentMethod] paypalList
 * >
 * > [GooglePay] googlePay
 * >
 * > [EntityResult] entityResults
 * >
 * > [Card] card
 * >
 * > [Boolean] success
 * >
 * > [Pass] passes
 *
 * @see Pass
 * @see Order
 *
 */
@Parcelize
data class Data(

    @SerializedName("user")
    @Expose
    @JvmField
    var user: User? = null,

    @SerializedName("organization_details")
    @Expose
    @JvmField
    var organizationDetails: OrganizationDetails? = null,

    @SerializedName("device_app_installation")
    @Expose
    @JvmField
    var deviceAppInstallation: DeviceAppInstallation? = null,

    @SerializedName("cards")
    @Expose
    @JvmField
    var cards: List<Card>? = java.util.ArrayList(),

    @SerializedName("braintree_paypal_payment_methods")
    @Expose
    @JvmField
    var paypalList: List<BraintreePaypalPaymentMethod>? = java.util.ArrayList(),

    @SerializedName("ideal")
    @Expose
    @JvmField
    var ideal: Ideal? = null,

    @SerializedName("google_wallet")
    @Expose
    @JvmField
    var googlePay: GooglePay? = null,

    @SerializedName("pay_near_me")
    @JvmField
    var payNearMe: PayNearMe? = null,

    @SerializedName("dotpay")
    @Expose
    @JvmField
    var dotPay: DotPay? = null,

    @SerializedName("stored_wallets")
    @Expose
    @JvmField
    var storedWallets: StoredWallets? = null,

    @SerializedName("incomm")
    @Expose
    @JvmField
    var incomm: Incomm? = null,

    @SerializedName("results")
    @Expose
    @JvmField
    var entityResults: List<EntityResult>? = java.util.ArrayList(),

    @SerializedName("card")
    @Expose
    @JvmField
    var card: Card? = null,

    @SerializedName("success")
    @Expose
    @JvmField
    var success: Boolean = false,

    @SerializedName("passes")
    @Expose
    @JvmField
    var passes: List<Pass>? = java.util.ArrayList(),

    @SerializedName("locked_passes")
    @Expose
    @JvmField
    var lockedPasses: List<Pass>? = java.util.ArrayList(),

    @SerializedName("pass_count")
    @Expose
    @JvmField
    var passCount: Int = 0,

    @SerializedName("v3_animation_images")
    @Expose
    private var v3AnimationImages: Map<String, String>? = null,

    @SerializedName("order")
    @Expose
    @JvmField
    var order: Order? = null,

    @SerializedName("orders")
    @Expose
    @JvmField
    var orders: List<Order>? = java.util.ArrayList(),

    @SerializedName("page_count")
    @Expose
    @JvmField
    var pageCount: Int = 0,

    @SerializedName("total_count")
    @Expose
    @JvmField
    var totalCount: Int = 0,

    @SerializedName("pagination")
    @Expose
    @JvmField
    var pagination: co.tallato.sdk.model.purchase_history.Pagination? = null,

    @SerializedName("visual_pass_template")
    @Expose
    @JvmField
    var visualPassTemplate: VisualPassTemplate? = null,

    @SerializedName("private_keys")
    @Expose
    @JvmField
    val privateKeys: List<PrivateKey> = java.util.ArrayList(),

    @SerializedName("order_uuid")
    @Expose
    private var orderUuid: String? = null,

    @SerializedName("issuers")
    @Expose
    private var issuers: List<Issuer>? = java.util.ArrayList(),

    @SerializedName("payment_methods")
    @Expose
    @JvmField
    var paymentMethods: PaymentMethods? = null,

    @SerializedName("applied_filters")
    @Expose
    @JvmField
    var appliedFilters: List<AppliedFilter>? = ArrayList(),

    @SerializedName("load_config")
    @Expose
    @JvmField
    var walletLoadMoneyConfig: WalletLoadMoneyConfig? = null,

    @SerializedName("autoload_config")
    @Expose
    @JvmField
    var walletAutoLoadConfig: WalletAutoLoadConfig? = null,

    @SerializedName("autoload_threshold_config")
    @Expose
    @JvmField
    var walletAutoLoadThresholdConfig: WalletAutoLoadThresholdConfig? = null

) : Parcelable
