/*
 * Models a sign-in reply that Gson fills from JSON, which Parcelize makes Parcelable so it can
 * pass between Android components.
 */
package co.tallato.domain.model.authentication

import android.os.Parcelable

import co.tallato.sdk.model.common.OrganizationDetails
import co.tallato.sdk.model.common.User
import co.tallato.sdk.model.user.DeviceAppInstallation

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

/**
 * Each field is nullable with a null default, so any missing JSON key stays null and callers must
 * check each field.
 */
@Parcelize
data class SignInResponse(
        @SerializedName("user") val user: User? = null,
        @SerializedName("device_app_installation") val deviceAppInstallation: DeviceAppInstallation? = null,
        @SerializedName("oauth_token") val oauthToken: String? = null,
        @SerializedName("organization_details") val organizationDetails: OrganizationDetails? = null
) : Parcelable
