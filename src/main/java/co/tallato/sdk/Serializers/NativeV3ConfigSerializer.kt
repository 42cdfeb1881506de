/*
 * Builds a NativeV3Configuration for Gson in two passes. First it tries a plain reflective Gson
 * read of the whole element. If that throws, it re-reads the JSON through org.json as a flat
 * layout of snake_case keys. In that layout the subtitle and indicator texts become single-entry
 * maps keyed "en-US", and the nested items and indicator colour are parsed again from their string
 * form.
 */
package co.tallato.sdk.Serializers

import co.tallato.sdk.model.config.DataScreenItem
import co.tallato.sdk.model.config.IndicatorData
import co.tallato.sdk.model.config.NativeV3Configuration

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

import org.json.JSONObject

class NativeV3ConfigSerializer: JsonDeserializer<NativeV3Configuration> {

    override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
    ): NativeV3Configuration? = try {
        // A fresh Gson with no registered adapters is used here, so this deserializer is not
        // re-entered for the same type.
        Gson().fromJson(json, typeOfT) as NativeV3Configuration?
    } catch (e: Exception) {
        // Fall back to reading the legacy flat layout field by field
        parse(JSONObject(json.toString()))
    }

    private fun parse(jsonObject: JSONObject): NativeV3Configuration? {
        return try {
            val gson = Gson()
            // optString yields an empty string rather than null when a key is absent, so missing
            // titles become "".
            val headerLeftTitle = jsonObject.optString("header_left_title")
            val headerRightTitle = jsonObject.optString("header_right_title")
            val centerTitle = jsonObject.optString("center_title")
            val footerTitle = jsonObject.optString("footer_title")
            val footerTitleSecondary = jsonObject.optString("footer_title_secondary")
            val footerSubtitle = mapOf("en-US" to jsonObject.optString("footer_subtitle"))
            val footerSubtitleSecondary = mapOf("en-US" to jsonObject.optString("footer_subtitle_secondary"))
            val dataScreenItemsType = object : TypeToken<List<DataScreenItem?>?>() {}.type
            // optString gives the array's JSON text, and Gson returns null for an empty string, so
            // an absent key leaves the list null.
            val dataScreenItems: List<DataScreenItem>? = gson.fromJson(jsonObject.optString("data_screen_items"), dataScreenItemsType)
            // Absent or non-numeric values become 0 here, and missing flags below become false.
            val indicatorDuration = jsonObject.optInt("indicator_duration")
            val indicatorColor: IndicatorData? = gson.fromJson(jsonObject.optString("indicator_color"), IndicatorData::class.java)
            val indicatorText = mapOf("en-US" to jsonObject.optString("indicator_text"))
            val displayCountdown = jsonObject.optBoolean("display_countdown")
            val showNumericQuantityForSinglePass = jsonObject.optBoolean("show_numeric_quantity_for_single_pass")

            NativeV3Configuration(headerLeftTitle, headerRightTitle, centerTitle, footerTitle, footerTitleSecondary,
                    footerSubtitle, footerSubtitleSecondary, dataScreenItems, indicatorDuration, indicatorColor,
                    indicatorText, displayCountdown, showNumericQuantityForSinglePass)

        } catch (e: Exception) {
            // Any parse failure in the fallback yields null instead of propagating.
            null
        }
    }

}
