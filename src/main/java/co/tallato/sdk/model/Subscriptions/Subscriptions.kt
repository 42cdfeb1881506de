/*
 * Describes one subscription that Gson maps to and from JSON through the snake_case keys, and that
 * Android passes between components as a Parcelable generated by @Parcelize.
 */
package co.tallato.sdk.model.Subscriptions

import android.os.Parcelable

import co.tallato.sdk.BMError

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class Subscriptions(
        @Expose
        @SerializedName("pass_name")
        var passName: String,
        @Expose
        @SerializedName("subscription_uuid")
        var subscriptionUuid: String,
        @Expose
        @SerializedName("price")
        var price: Int,
        @Expose
        @SerializedName("subscription_notification_trigger")
        var notificationTrigger: SubscriptionTriggers?,
        @Expose
        @SerializedName("subscription_execution_trigger")
        var executionTrigger: SubscriptionTriggers?,
        @SerializedName("status")
        var status: String?,
        @SerializedName("errors")
        var errors: List<BMError>?,
        @SerializedName("card_uuid")
        var cardUuid: String?,
        @SerializedName("backup_card_uuid")
        var backupCardUuid: String?
) : Parcelable
