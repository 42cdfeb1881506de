/*
 * Holds display settings that Gson reads by their snake_case keys: header and footer titles,
 * string maps for subtitles and indicator text, a list of data screen items, indicator duration
 * and color, and two on/off flags. The companion object holds token strings made by prefixing "$"
 * to a name, plus a default locale code.
 */
package co.tallato.sdk.model.config

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor and absent keys
 * keep 0, false or null.
 */
data class NativeV3Configuration(
    @SerializedName("header_left_title")
    val headerLeft: String? = null,

    @SerializedName("header_right_title")
    val headerRight: String? = null,

    @SerializedName("center_title")
    val headerCenter: String? = null,

    @SerializedName("footer_title")
    val footerTitle: String? = null,

    @SerializedName("footer_title_secondary")
    val footerTitleSecondary: String? = null,

    @SerializedName("footer_subtitle")
    val footerSubtitle: Map<String, String>? = null,

    @SerializedName("footer_subtitle_secondary")
    val footerSubtitleSecondary: Map<String, String>? = null,

    @SerializedName("data_screen_items")
    val dataScreenItems: List<DataScreenItem>? = null,

    @SerializedName("indicator_duration")
    val indicatorDuration: Int = 0,

    @SerializedName("indicator_color")
    val indicatorColor: IndicatorData? = null,

    @SerializedName("indicator_text")
    val indicatorText: Map<String, String>? = null,

    @SerializedName("display_countdown")
    val displayCountDownEnabled: Boolean = false,

    @SerializedName("show_numeric_quantity_for_single_pass")
    val showNumericQuantityForSinglePass: Boolean = false

) {
    companion object {
        /**
         * Const values in a companion compile to static fields, which are not written out as
         * instance data.
         */
        @Transient
        const val MATCH_TEXT_SYMBOL = "$"

        /**
         * Built at compile time, so REMAINING_TIME is the literal "$remaining_time"; the other
         * three tokens follow the same pattern.
         */
        @Transient
        const val REMAINING_TIME = "${MATCH_TEXT_SYMBOL}remaining_time"
        @Transient
        const val EARLIEST_EXPIRATION_TIME = "${MATCH_TEXT_SYMBOL}earliest_expiration_time"
        @Transient
        const val ACTIVATION_TIME = "${MATCH_TEXT_SYMBOL}activation_time"
        @Transient
        const val CURRENT_TIME = "${MATCH_TEXT_SYMBOL}current_time"

        const val DEFAULT_LOCALE_CODE = "en-US"
    }
}
