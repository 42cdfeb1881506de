/*
 * Request body holding flags for a payment method's kind and status, along with an optional
 * PostCard and an optional PayPal account object, and passable as a Parcelable.
 */
package co.tallato.sdk.post_body

import android.os.Parcelable

import co.tallato.sdk.model.payment_methods.BraintreePaypalPaymentMethod

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class PostPaymentMethod(
        var ideal: Boolean=false,
        @SerializedName("pay_near_me")
        var payNearMe: Boolean = false,
        @SerializedName("google_wallet")
        var googlePay: Boolean = false,
        @SerializedName("is_primary")
        var isPrimary: Boolean = false,
        @SerializedName("was_added")
        var wasAdded: Boolean = false,
        @SerializedName("wait_for_merchant")
        var waitForMerchant: Boolean = false,
        var card: PostCard?,
        @SerializedName("paypal_account")
        var paymentMethodData: BraintreePaypalPaymentMethod?
) : Parcelable
