/*
 * Groups setting types under a named section; the JSON key "children" is read into
 * notificationSettingTypes, so the wire name differs from the property name.
 */
package co.tallato.domain.model.notificationSettings

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class NotificationSettings(
    @SerializedName("name")
    var name: String?,
    @SerializedName("children")
    var notificationSettingTypes: MutableList<NotificationSettingTypes>? = ArrayList()
) : Parcelable
