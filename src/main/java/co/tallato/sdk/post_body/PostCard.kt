/*
 * Holds a payment card's number, expiry, CVV, nickname and billing details as a request body that
 * Gson can serialize and Android can pass between components. Each @SerializedName maps a Kotlin
 * property to a differently named JSON key; for example, cvv is written as "cvv2". Every field is
 * a nullable String that defaults to null, so callers may fill in any subset.
 */
package co.tallato.sdk.post_body

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class PostCard(
        @SerializedName("card_number")
        var cardNumber: String?=null,
        @SerializedName("expiration_year")
        var expirationYear: String?=null,
        @SerializedName("expiration_month")
        var expirationMonth: String?=null,
        @SerializedName("nickname")
        var nickname: String?=null,
        @SerializedName("cvv2")
        var cvv: String?=null,
        @SerializedName("billing_address_1")
        var billingAddress: String? = null,
        @SerializedName("full_name")
        var fullName: String? = null,
        @SerializedName("billing_country")
        var billingCountry: String?=null,
        @SerializedName("last_name")
        var lastName: String?=null,
        @SerializedName("first_name")
        var firstName: String? = null,
        @SerializedName("billing_postal_code")
        var billingPostalCode: String?=null,
        @SerializedName("billing_city")
        var billingCity: String?=null,
        @SerializedName("billing_email")
        var billingEmail: String?=null,
        @SerializedName("billing_territory")
        var billingTerritory: String?=null,
        @SerializedName("billing_full_name")
        var billingFullName: String?=null
) : Parcelable
