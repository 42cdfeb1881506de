/*
 * Gson-mapped profile payload that pairs a user with its device app installation and optional
 * organization details, with JSON keys bound through @SerializedName.
 */
package co.tallato.domain.model.common.api_response_data

import co.tallato.sdk.model.common.OrganizationDetails
import co.tallato.sdk.model.common.User
import co.tallato.sdk.model.user.DeviceAppInstallation
import com.google.gson.annotations.SerializedName

data class UserProfileData(
    @SerializedName("organization_details")
    val organizationDetails: OrganizationDetails?,
    @SerializedName("user")
    val user: User,
    @SerializedName("device_app_installation")
    val deviceAppInstallation: DeviceAppInstallation,
)
