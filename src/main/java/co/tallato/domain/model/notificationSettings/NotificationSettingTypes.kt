/*
 * Describes one named setting type, keyed by uuid, with a mutable list of per-method permissions;
 * Gson fills it from JSON, and Parcelize lets it travel in bundles.
 */
package co.tallato.domain.model.notificationSettings

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class NotificationSettingTypes(
    @SerializedName("name")
    var name: String?,
    @SerializedName("uuid")
    var uuid: String?,
    @SerializedName("notification_permissions")
    var notificationPermissions: MutableList<NotificationPermission>? = ArrayList()
) : Parcelable
