/*
 * Display-ready counterpart of FareCapping, with the times and the more-info list each already
 * formatted into one string, plus a styled status message.
 */
package co.tallato.domain.model.fare_capping

import android.text.SpannableStringBuilder

data class FareCappingBindingData(
    val type: String,
    val currentQuantity: Int,
    val targetQuantity: Int,
    val statusMessage: SpannableStringBuilder,
    val description: String,
    val formattedCycleStartTime: String,
    val formattedCycleEndTime: String,
    val formattedMoreInfo: String,
)
