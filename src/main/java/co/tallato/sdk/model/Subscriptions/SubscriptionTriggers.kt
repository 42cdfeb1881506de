/*
 * Parcelable Gson model of a subscription's remaining uses and remaining time, given as a unit
 * plus a value. Every field is nullable, so absent keys stay null, and @Expose matters only when
 * Gson excludes unannotated fields.
 */
package co.tallato.sdk.model.Subscriptions

import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class SubscriptionTriggers(
    @SerializedName("uses_remaining")
    @Expose
    var usesRemaining: Int?,
    @SerializedName("time_remaining_unit")
    @Expose
    var timeRemainingUnit: String?,
    @SerializedName("time_remaining_value")
    @Expose
    var timeRemainingValue: Int?
) : Parcelable
