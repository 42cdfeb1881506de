/*
 * Gson-mapped locale entry pairing a country code and language code with the name shown for that
 * locale.
 */
package co.tallato

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SupportedLocale {
    @Expose()
    @SerializedName("country_code")
    var countryCode: String? = null

    @Expose()
    @SerializedName("language_code")
    var languageCode: String? = null

    @Expose()
    @SerializedName("display_name")
    var displayName: String? = null


}
