/*
 * Pairs a method name with a nullable allow flag, read by Gson from the JSON keys "method" and
 * "allow", and passable between Android components through Parcelize.
 */
package co.tallato.domain.model.notificationSettings

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class NotificationPermission(
    @SerializedName("method")
    var method: String?,
    @SerializedName("allow")
    var allow: Boolean? = false
) : Parcelable
