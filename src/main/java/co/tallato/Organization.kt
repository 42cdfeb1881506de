/*
 * Gson-mapped organization record holding identity, branding, display name, supported locales,
 * child organizations, card detail strings, rating settings and configuration; Gson builds each
 * nested object from its matching JSON object.
 */
package co.tallato

import co.tallato.sdk.model.config.AppRatingConfig

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Organization {
    @Expose()
    @SerializedName("uuid")
    var uuid: String? = null

    @Expose()
    @SerializedName("branding")
    var branding: Branding? = null

    @Expose()
    @SerializedName("display_name")
    var displayName: String? = null

    /**
     * This list and the two below start empty, so a missing key gives an empty list, not null.
     */
    @Expose()
    @SerializedName("supported_locales")
    var supportedLocales: MutableList<SupportedLocale> = ArrayList()

    @Expose()
    @SerializedName("child_organizations")
    var childOrganizations: MutableList<ChildOrganization> = ArrayList()

    @Expose()
    @SerializedName("fare_medium_card_details")
    var fareMediumCardDetailsList: MutableList<String> = ArrayList()

    @Expose()
    @SerializedName("app_rating_configuration")
    var appRatingConfiguration: AppRatingConfig? = null

    @Expose()
    @SerializedName("configuration")
    var configuration: Configuration? = null

}
