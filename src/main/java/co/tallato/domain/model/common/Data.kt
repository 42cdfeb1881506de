/*
 * Holds a server response body in one flat class. Gson fills each property from the JSON key named
 * in its @SerializedName annotation. @Parcelize lets the filled object be written into a Parcel
 * and rebuilt, so it can travel in a Bundle or Intent. A single response may carry only some of
 * these keys, and the keys it lacks leave their fields unset.
 */
package co.tallato.domain.model.common

import android.os.Parcelable
import co.tallato.domain.model.authentication.Formly
import co.tallato.domain.model.autoload.Autoload
import co.tallato.domain.model.autoload.PostAutoload
import co.tallato.domain.model.fare_medium.FareMedium
import co.tallato.domain.model.fare_medium.Transaction
import co.tallato.domain.model.fare_medium.fares.Fare
import co.tallato.domain.model.init_fare_capping.InitFareCapping
import co.tallato.domain.model.manage.AddSmartCard
import co.tallato.domain.model.manage.FareCategory
import co.tallato.domain.model.notification.Notification
import co.tallato.domain.model.notificationSettings.NotificationSettings
import co.tallato.domain.model.order.OfferServe
import co.tallato.sdk.model.common.Order
import co.tallato.sdk.model.payment_methods.Card
import co.tallato.sdk.PrivateKey
import co.tallato.domain.model.store.filter.FilterResult
import co.tallato.domain.model.userphoto.UserPhoto
import co.tallato.sdk.Pass
import co.tallato.sdk.Pojo.PayPalAccount
import co.tallato.sdk.model.Subscriptions.Subscriptions
import co.tallato.sdk.model.payment_methods.AcceptedPaymentMethod
import co.tallato.sdk.model.payment_methods.DotPay
import co.tallato.sdk.model.payment_methods.GooglePay
import co.tallato.sdk.model.payment_methods.Issuer
import co.tallato.sdk.model.payment_methods.PaymentMethods
import co.tallato.sdk.model.payment_methods.StoredWallets
import co.tallato.sdk.model.payment_methods.WalletAutoLoadConfig
import co.tallato.sdk.model.payment_methods.WalletAutoLoadThresholdConfig
import co.tallato.sdk.model.payment_methods.WalletLoadMoneyConfig
import co.tallato.sdk.model.purchase_history.Pagination
import co.tallato.sdk.post_body.Ideal
import co.tallato.sdk.post_body.PayNearMe
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize builds writeToParcel and CREATOR from the constructor properties in declaration order,
 * so each property type must be parcelable or a supported type such as List or Map. Because
 * orderUuid, uuid, amount and thresholdAmount have no default, the class has no no-argument
 * constructor. Gson therefore allocates it without running the constructor, so the ArrayList and
 * null defaults apply only to instances built in Kotlin. A key missing from the JSON leaves its
 * field null, or 0 for Int, even where the type is non-null. The keys "results" and "result" are
 * distinct and fill filterResults and initFareCappings.
 */
@Parcelize
data class Data(
    @SerializedName("cards") val cards: List<Card>? = ArrayList(),
    @SerializedName("oauth_token") val oauthToken: String? = null,
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("notifications") val notifications: List<Notification>? = ArrayList(),
    @SerializedName("user_photo") val userPhoto: UserPhoto? = null,
    @SerializedName("formly") val formly: List<Formly>? = ArrayList(),
    @SerializedName("fare_mediums") val fareMediums: List<FareMedium>? = ArrayList(),
    @SerializedName("stored_value") val storedValue: String? = null,
    @SerializedName("transfer_time") val transferTime: String? = null,
    @SerializedName("fares") val fares: List<Fare>? = ArrayList(),
    @SerializedName("results") val filterResults: List<FilterResult>? = ArrayList(),
    @SerializedName("private_keys") val privateKeys: List<PrivateKey>? = ArrayList(),
    @SerializedName("order") val order: Order? = null,
    @SerializedName("braintree_client_token") val brainTreeClientToken: String? = null,
    @SerializedName("order_uuid") val orderUuid: String?,
    @SerializedName("issuers") val issuers: ArrayList<Issuer> = ArrayList(),
    @SerializedName("payment") val payment: Map<String, String>? = null,
    @SerializedName("ideal") val ideal: Ideal? = null,
    @SerializedName("pay_near_me") val payNearMe: PayNearMe? = null,
    @SerializedName("braintree_paypal_payment_methods") val braintreePaypalPaymentMethods: List<PayPalAccount> = ArrayList(),
    @SerializedName("accepted_card_types") val acceptedPayments: List<String> = ArrayList(),
    @SerializedName("accepted_payment_methods") val acceptedPaymentMethod: AcceptedPaymentMethod? = null,
    @SerializedName("addSmartCard") val addSmartCard: AddSmartCard? = null,
    @SerializedName("farecategories") val fareCategories: List<FareCategory> = ArrayList(),
    @SerializedName("notification_settings") val notification_settings: List<NotificationSettings>? = ArrayList(),
    @SerializedName("offer_serve") val offerServe: OfferServe? = null,
    @SerializedName("payment_methods") val paymentMethods: PaymentMethods? = null,
    @SerializedName("google_wallet") val googlePay: GooglePay? = null,
    @SerializedName("transactions") val transactions: List<Transaction>? = null,
    @SerializedName("postAutoload") val postAutoload: PostAutoload? = null,
    @SerializedName("dotpay") val dotPay: DotPay? = null,
    @SerializedName("autoload") val autoload: Autoload? = null,
    @SerializedName("result") val initFareCappings: List<InitFareCapping>? = null,
    @SerializedName("orders") val orders: List<co.tallato.sdk.model.common.Order> = ArrayList(),
    @SerializedName("page_count") val pageCount: Int = 0,
    @SerializedName("total_count") val totalCount: Int = 0,
    @SerializedName("pagination") val pagination: Pagination? = null,
    @SerializedName("subscribed_pass_list") val subscriptions: List<Subscriptions> = ArrayList(),
    @SerializedName("load_config") val walletLoadMoneyConfig: WalletLoadMoneyConfig? = null,
    @SerializedName("autoload_config") val walletAutoLoadConfig: WalletAutoLoadConfig? = null,
    @SerializedName("autoload_threshold_config") val walletAutoLoadThresholdConfig: WalletAutoLoadThresholdConfig? = null,
    @SerializedName("uuid") val uuid: String,
    @SerializedName("amount") val amount: Int,
    @SerializedName("threshold_amount") val thresholdAmount: Int,
    @SerializedName("stored_wallets") val storedWallets: StoredWallets? = null,
    @SerializedName("payment_uuid") val paymentUuid: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("passes") val passes: List<Pass>? = ArrayList(),
    @SerializedName("card_uuid") val cardUuid: String? = null
) : Parcelable
